package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Exception for update approver rule failures.
 */
public class UpdateApproverRuleException extends ServiceException
{

  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor.
   * @param cause the cause of the exception. Can be null.
   */
  public UpdateApproverRuleException(Throwable cause)
  {
    // The code 05174 identifies this failure. The message has a %s placeholder only when a cause
    // exists, so a null cause never fills a placeholder.
    super("05174",
          cause == null ? "An updateapprover rule exception has occurred" : "An updateapprover rule exception has occurred: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(cause),
          cause);
  }
    
  /**
   * Default Constructor.
   */
  public UpdateApproverRuleException()
  {
    // The cast picks the Throwable constructor, so this is the same as passing a null cause.
    this((Throwable)null);
  }  
}
