package com.rensafen.r2w.infrastructure.exception.utility;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * FileException.
 */
public class FileException extends R2WException
{

  private static final long serialVersionUID = 5680088356002259998L;
  
  /**
   * Constructor for FileException.
   * @param   errorCode        The error code to use for this exception. Can be null.
   * @param   message          The log message to use.  Can be null.
   * @param   newExceptionData The substitution parameters data for the log message. Can be null.
   * @param   cause            The exception that caused this exception to be thrown.  Can be null.
   */
  protected FileException(String errorCode, String message, Object[] newExceptionData, Throwable cause)
  {
    // A null code falls back to 03000, and a null message falls back to the generic file format.
    // Subclasses that pass null for either get these defaults.
    super(errorCode == null ? "03000" : errorCode,
        message == null ? "A file exception has occurred for file:'%s': '%s'" : message,
        newExceptionData,
        cause);
  }
  
  /**
   * Constructor.
   * @param errorCode The error code to use. Can be null.
   * @param   message   The default message to use.  Can be null.
   * @param   cause     The exception that caused this exception to be thrown.  Can be null.
   */
  protected FileException(String errorCode, String message, Throwable cause)
  {
    // Only the cause becomes substitution data, so the message should contain at most one
    // placeholder.
    this(errorCode, message, R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
  }
  
  /**
   * Constructor for FileException.
   * @param   fileName The name of the file. Can be null.
   * @param   cause       The exception that caused this exception to be thrown.  Can be null.
   */
  public FileException(String fileName,  Throwable cause)
  {
    // Both nulls select the defaults, code 03000 and the generic two-placeholder format. The data
    // is ordered file name then cause to fill them in that order.
    this(null, null, R2WExceptionUtil.convertObjectsToObjectArray(fileName, cause), cause);
  }
}
