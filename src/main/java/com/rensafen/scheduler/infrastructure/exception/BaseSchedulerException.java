package com.rensafen.scheduler.infrastructure.exception;

import com.rensafen.scheduler.infrastructure.translation.TranslationFormat;

import java.io.Serializable;
import java.util.Locale;

/**
 * Checked base for scheduler exceptions. Two argument arrays are kept: the English one is
 * formatted once into the stored detail message, the other is kept for later translation.
 */
public abstract class BaseSchedulerException
    extends Exception
    implements ExceptionData, Serializable {
  
  private static final long serialVersionUID = 9152357432617821098L;

  private final String messageFormat;

  private final Object[] exceptionData;

  private final String errorCode;

  /**
   * @param initExceptionDataEN Object[] to set in English as the arguments in the messageFormat
   * @param initExceptionData Object[] to set as the arguments in the messageFormat
   */
  protected  BaseSchedulerException(String newErrorCode, String initMessageFormat, Throwable initCause, Object[] initExceptionDataEN, Object[] initExceptionData) {
    // The error code is prepended before formatting, so the stored message always begins
    // "JCS-<code>: ". A null code gives "JCS-null: ". Example: code "114010" and format "Error
    // during XML serialization" give "JCS-114010: Error during XML serialization".
    super(TranslationFormat.format(new StringBuffer("JCS-").append(newErrorCode).append(": ").append(initMessageFormat).toString(), initExceptionDataEN), initCause);
    this.messageFormat = initMessageFormat;
    this.exceptionData = initExceptionData;
    errorCode = newErrorCode;
  }

  public Object[] getExceptionData() {
    return this.exceptionData;
  }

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
    // getMessage goes through the localizer with English, so it can differ from the stored message
    // once a localizer is installed.
    return getLocalizedMessage(Locale.ENGLISH);
  }

  /**
   *
   * @param locale Locale in which the message should be loaded.
   */
  public String getLocalizedMessage(Locale locale) {
    return ExceptionLocalizerHelper.getLocalizedMessage(this, locale);
  }

  /**
   * @return message unformatted
   */
  public String getMessageUnformatted() {
    // The stored English message fixed at construction, without the localizer.
    return super.getMessage();
  }

  /**
   * Returns the unformatted message string.
   */
  public String toString() {
    return getMessageUnformatted();
  }

  public String getTranslation() {
    return ExceptionMessageUtil.getTranslation(this);
  }

  public String getErrorCode() {
    return errorCode;
  }
}
