package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Location of converter has not been set.
 */
public class ConverterPathNotSetException extends FileException
{

  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor.
   * @param cause the cause of the exception. Can be null.
   */
  public ConverterPathNotSetException(Throwable cause)
  {
    // The code 03010 identifies this failure. The message has a %s placeholder only when a cause
    // is supplied.
    super("03010",
        cause == null ? "Path to converter not set in system settings." : "Path to converter not set in system settings: %s",
        R2WExceptionUtil.convertObjectsToObjectArray(cause),
        cause);
  }
  
  /**
   * Default constructor.
   */
  public ConverterPathNotSetException()
  {
    // This delegates with a null cause, which gives the message without a placeholder.
    this(null);
  }
}
