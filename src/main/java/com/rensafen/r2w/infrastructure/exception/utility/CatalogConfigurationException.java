package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * CatalogConfigurationException.
 */
public class CatalogConfigurationException extends FileException
{

  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor for CatalogConfigurationException.
   * @param   cause The exception that caused this exception to be thrown.  Can be null.
   */
  public CatalogConfigurationException(Throwable cause)
  {
    // The code 03002 is passed explicitly, so the FileException default code and message are never
    // used here. A placeholder appears only with a non-null cause.
    super("03002",
        cause == null ? "A catalog configuration exception was thrown" : "A catalog configuration exception was thrown: %s",
        R2WExceptionUtil.convertObjectsToObjectArray(cause),
        cause);
  }
  
  /**
   * Default constructor.
   */
  public CatalogConfigurationException()
  {
    // The cast selects the Throwable constructor, giving the message without a placeholder.
    this((Throwable)null);
  }
}
