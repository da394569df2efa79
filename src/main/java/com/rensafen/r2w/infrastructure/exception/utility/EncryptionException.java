package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Exception thrown when encryption/decryption fails.
 */
public class EncryptionException extends R2WException
{

  /**
   * Serialization ID.
   */
  private static final long serialVersionUID = 5680088356002259998L;
  
  /**
   * Constructor.
   * @param cause The exception that caused this exception to be thrown.  Can be null.
   */
  public EncryptionException(Throwable cause)
  {
    // This class extends R2WException directly, not FileException, so there is no default code or
    // message. A placeholder appears only for a non-null cause.
    super("03005",
          cause == null ? "Encryption exception" : "Encryption exception: %s",
          R2WExceptionUtil.convertObjectsToObjectArray(cause),
          cause);
  }

}
