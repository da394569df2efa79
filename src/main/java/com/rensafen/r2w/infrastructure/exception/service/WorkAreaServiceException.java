package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Work Area service exception.
 */
public class WorkAreaServiceException extends ServiceException
{
  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor.
   * @param cause the cause of the exception. Can be null.
   */
  public WorkAreaServiceException(Throwable cause)
  {
    // The code 05180 identifies this failure. The message has a %s placeholder only when a cause
    // is supplied to fill it.
    super("05180",
          cause == null ? "A work area service exception has occurred" : "A work area service exception has occurred: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(cause),
          cause);
  }
  
  /**
   * Default constructor.
   */
  public WorkAreaServiceException()
  {
    // Null is unambiguous because this class has only one single-argument constructor.
    this(null);
  }
}
