package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Exception class for zipped file errors.
 */
public class ZippedFileMustBeInDirectoryException extends ServiceException
{

  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor.
   * @param cause the cause of the exception. Can be null.
   */
  public ZippedFileMustBeInDirectoryException(Throwable cause)
  {
    // The code 05183 identifies this failure. The message has a %s placeholder only when a cause
    // exists to fill it.
    super("05183",
          cause == null ? "A document in a zip file must be in a directory" : "A document in a zip file must be in a directory: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(cause),
          cause);
  }

  /**
   * Default constructor.
   */
  public ZippedFileMustBeInDirectoryException()
  {
    // This delegates with a null cause, giving the plain message.
    this(null);
  }
}
