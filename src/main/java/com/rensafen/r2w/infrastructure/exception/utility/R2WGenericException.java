package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * R2WGenericException.
 */
public class R2WGenericException extends R2WException
{
  /**
   * Serialization ID
   */
  private static final long serialVersionUID = 1L;

  /** 
  * Constructor
   * @param cause The exception that caused this exception to be thrown 
   */
  public R2WGenericException(Throwable cause)
  {
    // The code 03012 identifies this failure. The message has a %s placeholder only when a cause
    // is supplied.
    super("03012",
          cause == null ? "An exception was thrown" : "An exception was thrown: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(cause),
          cause);
  }
  
  /**
  * Constructor
  */
 public R2WGenericException()
 {
   // Null is unambiguous because there is only one single-argument constructor.
   this(null);
 }
}
