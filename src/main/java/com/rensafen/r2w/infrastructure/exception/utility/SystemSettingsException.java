package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * SystemSettingsException
 */
public class SystemSettingsException extends R2WException
{

  /**
   * Serialization ID
   */
  private static final long serialVersionUID = 8011805946823173965L;
  
  /**
   * Constructor for SystemSettingsException.
   * @param   cause The exception that caused this exception to be thrown.  Can be null.
   */
  public SystemSettingsException(Throwable cause)
  {
    // This class extends R2WException directly. The code is 03009, and a placeholder appears only
    // for a non-null cause.
    super("03009",
        cause == null ? "A system settings exception was thrown" : "A system settings exception was thrown: %s",
        R2WExceptionUtil.convertObjectsToObjectArray(cause),
        cause);
  }
  
  /**
   * Default constructor.
   */
  public SystemSettingsException()
  {
    // Null is unambiguous because this class has only one single-argument constructor.
    this(null);
  }
}
