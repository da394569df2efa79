package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Expired secure token exception.
 */
public class ExpiredSSOTokenException extends R2WException
{

  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 1136557375142056637L;
  
  /**
   * Constructor.
   * @param cause The exception that caused this exception to be thrown. Can be null.
   */
  public ExpiredSSOTokenException(Throwable cause)
  {
    // The code 03107 identifies this failure. The same one-placeholder format is used whether or
    // not a cause is given.
    super("03107",
          "Expired secure token exception: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(cause),
          cause);
  }
}
