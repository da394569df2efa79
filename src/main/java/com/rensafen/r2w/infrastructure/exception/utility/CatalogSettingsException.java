package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * CatalogSettingsException.
 */
public class CatalogSettingsException extends FileException
{

  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor for CatalogSettingsException.
   * @param   cause The exception that caused this exception to be thrown.  Can be null.
   */
  public CatalogSettingsException(Throwable cause)
  {
    // The code 03003 is passed explicitly, which bypasses the FileException defaults. A
    // placeholder appears only with a non-null cause.
    super("03003",
        cause == null ? "A catalog settings exception was thrown" : "A catalog settings exception was thrown: %s",
        R2WExceptionUtil.convertObjectsToObjectArray(cause),
        cause);
  }
  
  /**
   * Default constructor.
   */
  public CatalogSettingsException()
  {
    // The cast selects the Throwable constructor, giving the message without a placeholder.
    this((Throwable)null);
  }
}
