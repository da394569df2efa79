package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Bad Name Exception.
 */
public class BadNameException extends FileException
{

  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor.
   * @param cause the cause of the exception. Can be null.
   */
  public BadNameException(Throwable cause)
  {
    // Codes in this package start with 03. The message has a %s placeholder only when a cause is
    // supplied.
    super("03001",
        cause == null ? "A bad name exception was thrown" : "A bad name exception was thrown: %s",
        R2WExceptionUtil.convertObjectsToObjectArray(cause),
        cause);
  }
  
  /**
   * Default constructor.
   */
  public BadNameException()
  {
    // Null is unambiguous because this class has only one single-argument constructor.
    this(null);
  }
}
