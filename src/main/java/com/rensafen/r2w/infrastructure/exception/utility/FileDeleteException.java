package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * File delete Exception.
 */
public class FileDeleteException extends FileException
{

  private static final long serialVersionUID = 8011805946823173965L;
    
  /**
   * Constructor.
   * @param fileName the name of the file. Can be null.
   * @param cause the cause of the exception. Can be null.
   */
  public FileDeleteException(String fileName, Throwable cause)
  {
    // The code 03006 identifies this failure. Both formats keep the '%s' placeholder for the file
    // name, and the second format adds one for the cause. The arguments are ordered to match.
    super("03006",
        fileName == null ? "Exception occurred while trying to delete file '%s'" : "Exception occurred while trying to delete file '%s': %s",
        R2WExceptionUtil.convertObjectsToObjectArray(fileName, cause),
        cause);
  }
  
}
