package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Runtime I/O Exception.
 */
public class IORuntimeException extends FileException
{

  private static final long serialVersionUID = 8011805946823173965L;

  /**
   * Constructor for IORuntimeException.
   * @param   cause The exception that caused this exception to be thrown.  Can be null.
   */
  public IORuntimeException(Throwable cause)
  {
    // The code 03007 identifies this failure. The message has a %s placeholder only when a cause
    // is supplied.
    super("03007",

        cause == null ? "A bad name exception was thrown" : "A bad name exception was thrown: %s",
        R2WExceptionUtil.convertObjectsToObjectArray(cause),
        cause);
  }

}
