package com.rensafen.scheduler.infrastructure.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Thrown when an error occurs during XML serialization.
 */
public class SerializationException
        extends SchedulerRuntimeException {

    static final Versions VERSION_SERIALIZATIONEXCEPTION;

    private static final long serialVersionUID = 398204511L;

    private static final String FORMAT = "Error during XML serialization";

  /**
   * Goes into both the stored "JCS-" message and the translation wrapper.
   */
  private static final String ERROR_CODE = "114010";

    static {
        Class c;
        try
        {
            c = Class.forName("com.rensafen.scheduler.infrastructure.exception.SerializationException");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        VERSION_SERIALIZATIONEXCEPTION = Versions.register(c,
                "(C) Copyright 2005-2015 Example Software Corp., Sampleville",
                "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z devuser $");
    }

  /**
   * Constructs a new exception with the specified detail message format and cause.
   *
   * @param newErrorCode
   * @param messageFormat
   * @param cause         the cause. (A <tt>null</tt> value is permitted, and indicates that the cause is nonexistent or
   *                      unknown.)
   * @param exceptionDataEN
   * @param exceptionData
   */
  protected SerializationException(String newErrorCode, String messageFormat, Throwable cause, Object[] exceptionDataEN, Object[] exceptionData) {
    super(newErrorCode, messageFormat, cause, exceptionDataEN, exceptionData);
  }

  /**
   * Creates the exception with the given cause.
   */
public SerializationException(Throwable cause) {
  // Empty argument arrays, because the fixed format has no placeholders.
  this(ERROR_CODE, FORMAT, cause, new Object[] {}, new Object[] {});
}

}
