package com.rensafen.scheduler.infrastructure.exception;

/**
 * Data shared by checked and unchecked scheduler exceptions, used to build translation strings and
 * to pick how they are logged.
 */
public interface ExceptionData {
  /**
   * @return Object[]
   */
  Object[] getExceptionData();

  /**
   * @return default message format
   */
  String getDefaultMessageFormat();

  /**
   * @return translated default message
   */
  String getTranslation();

  /**
   * @return isSystemLoggable
   */
  boolean isSystemLoggable();

  /**
   * @return skipException
   */
  boolean skipException();

  /**
   * @return bestException
   */
  boolean bestException();

  /**
   * @return errorCode
   */
  String getErrorCode();
}
