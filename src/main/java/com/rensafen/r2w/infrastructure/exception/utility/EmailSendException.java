package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * EmailSendException.
 */
public class EmailSendException extends FileException
{
  
  private static final long serialVersionUID = 8011805946823173965L;

  /**
   * Constructor.
   * @param cause the cause of the exception. Can be null.
   */
  public EmailSendException(Throwable cause)
  {
    // The code 03004 is passed explicitly, so the FileException defaults are bypassed. The message
    // has a %s placeholder only for a non-null cause.
    super("03004",
        cause == null ? "An email send exception was thrown" : "An email send exception was thrown: %s",
        R2WExceptionUtil.convertObjectsToObjectArray(cause),
        cause);
  }
  
  /**
   * Default constructor.
   */
  public EmailSendException()
  {
    // The cast selects the Throwable constructor.
    this((Throwable)null);
  }
}
