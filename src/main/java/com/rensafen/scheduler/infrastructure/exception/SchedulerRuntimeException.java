/*
 * Unchecked base for scheduler exceptions that carries an error code, a message format and two
 * argument arrays. The English array is used once in the constructor to build the stored detail
 * text. The other array is kept for translation. getMessage and getLocalizedMessage go through
 * ExceptionLocalizerHelper, which either asks an installed localizer or returns that stored text.
 * getTranslation builds a translation string through ExceptionMessageUtil from the class name, the
 * kept arguments and the error code.
 */
package com.rensafen.scheduler.infrastructure.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.translation.TranslationFormat;

import java.io.Serializable;
import java.util.Locale;

public abstract class SchedulerRuntimeException
    extends RuntimeException
    implements ExceptionData, Serializable {

  static final String COPYRIGHT_MESSAGE_SCHEDULERRUNTIMEEXCEPTION;

  static final String CVS_ID_SCHEDULERRUNTIMEEXCEPTION;

  private static final long serialVersionUID = -7270627350062747662L;

  private final String messageFormat;

  private final Object[] exceptionData;

  private final String errorCode;

  static {
    Class c;
    try {
      c = Class.forName("com.rensafen.scheduler.infrastructure.exception.SchedulerRuntimeException");
    }
    catch (ClassNotFoundException e) {
      // Static initializers cannot throw checked exceptions, so a failed lookup becomes an error
      // that stops class loading.
      throw new NoClassDefFoundError(e.getMessage());
    }
    COPYRIGHT_MESSAGE_SCHEDULERRUNTIMEEXCEPTION = Versions.registerCopyright(c,
        "(C) Copyright 1993-2015 Example Software Corp., Sampleville");
    Class c1;
    try {
      c1 = Class.forName("com.rensafen.scheduler.infrastructure.exception.SchedulerRuntimeException");
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    CVS_ID_SCHEDULERRUNTIMEEXCEPTION = Versions.registerId(c1,
        "$Id: SchedulerRuntimeException.java 80333 2015-01-01 21:40:00Z devuser $");
  }

  /**
   * @param newErrorCode
   * @param initExceptionDataEN Object[] to set in English as the arguments in the messageFormat
   * @param initExceptionData Object[] to set as the arguments in the messageFormat
   */
  protected  SchedulerRuntimeException(String newErrorCode, String initMessageFormat, Throwable initCause, Object[] initExceptionDataEN, Object[] initExceptionData) {
    // The English text is built inline because super must come first. SerializationException
    // passes the pattern "JCS-114010: Error during XML serialization" with no arguments. A null
    // code is appended as the text "null".
    super(TranslationFormat.format(new StringBuffer("JCS-").append(newErrorCode).append(": ").append(initMessageFormat).toString(), initExceptionDataEN), initCause);
    this.messageFormat = initMessageFormat;
    // Stored by reference; getTranslation uses this array, not the English one.
    this.exceptionData = initExceptionData;
    errorCode = newErrorCode;
  }

  public Object[] getExceptionData() {
    return this.exceptionData;
  }

  /**
   * Fixed at false here; subclasses may override.
   */
  public boolean skipException() {
    return false;
  }

  public boolean bestException() {
    return false;
  }

  public String getDefaultMessageFormat() {
    return this.messageFormat;
  }

  public boolean isSystemLoggable() {
    return false;
  }

  /**
   * @see #getMessage()
   */
  public String getLocalizedMessage() {
    return getLocalizedMessage(Locale.getDefault());
  }

  /**
   * @return message
   */
  public String getMessage() {
    // Always English; without a localizer this equals getMessageUnformatted.
    return getLocalizedMessage(Locale.ENGLISH);
  }

  /**
   *
   * @param locale Locale in which the message should be loaded.
   */
  public String getLocalizedMessage(Locale locale) {
    // Overload resolution picks the helper method for SchedulerRuntimeException.
    return ExceptionLocalizerHelper.getLocalizedMessage(this, locale);
  }

  /**
   * @return message unformatted
   */
  public String getMessageUnformatted() {
    // Calls super to skip the override above. Calling getMessage here would recurse through the
    // helper's fallback without end.
    return super.getMessage();
  }

  /**
   * Returns the unformatted message string.
   */
  public String toString()
  {
    // Gives only the detail text, without the class name that Throwable adds.
    return getMessageUnformatted();
  }

  public String getTranslation() {
    // The translation key comes from the runtime subclass name, so each subclass has its own key.
    return ExceptionMessageUtil.getTranslation(this);
  }

  public String getErrorCode() {
    // When this is null, getTranslation returns the core message without the JCS prefix.
    return errorCode;
  }
}
