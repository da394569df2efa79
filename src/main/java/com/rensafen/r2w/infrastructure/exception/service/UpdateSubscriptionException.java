package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Exception class for update subscription failures.
 */
public class UpdateSubscriptionException extends ServiceException
{

  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor.
   * @param cause the cause of the exception. Can be null.
   */
  public UpdateSubscriptionException(Throwable cause)
  {
    // The code 05175 identifies this failure. The message has a %s placeholder only when a cause
    // is supplied to fill it.
    super("05175",
          cause == null ? "An update subscription exception has occurred" : "An update subscription exception has occurred: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(cause),
          cause);
  }
  
  /**
   * Default constructor.
   */
  public UpdateSubscriptionException()
  {
    // Null is unambiguous here because there is only one single-argument constructor.
    this(null);
  }

}
