package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Exception class for zip file errors.
 */
public class ZipFileException extends ServiceException
{

  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor.
   * @param cause the cause of the exception. Can be null.
   */
  public ZipFileException(Throwable cause)
  {
    // The code 05182 identifies this failure. The message has a %s placeholder only when there is
    // a cause to fill it.
    super("05182",
          cause == null ? "Zip file exception" : "Zip file exception: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(cause),
          cause);
  }

  /**
   * Default constructor.
   */
  public ZipFileException()
  {
    // This delegates with a null cause, which selects the message without a placeholder.
    this(null);
  }
}
