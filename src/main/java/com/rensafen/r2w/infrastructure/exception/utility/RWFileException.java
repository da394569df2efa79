package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * RWFileException.
 */
public class RWFileException extends FileException
{

  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 8011805946823173965L;

  /**
   * Constructor.
   * @param fileName the name of the file. Can be null.
   * @param cause the exception that caused this. Can be null.
   */
  public RWFileException(String fileName, Throwable cause)
  {
    // The code 03008 identifies this failure. Both formats keep the file placeholder, and only a
    // non-null name adds one for the cause.
    super("03008",
        fileName == null ? "An RWFile exception has occurred for file:'%s'" : "An RWFile exception has occurred for file:'%s': %s",
        R2WExceptionUtil.convertObjectsToObjectArray(fileName, cause),
        cause);
  }
}
