package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

/**
 * Simple logger that drops all logging messages.
 * This can be used as a dummy instance, if log is an optional feature.
 * 
 */
public class NullLogger implements Logger {

  /**
   * Logs a debug message.
   * @param newMessage message to be logged
   */
  public void debug(String newMessage) {
  }
 
  /**
   * Logs a debug message with an exception/error traceback.
   * @param newMessage message to be logged
   * @param newT exception message or error to be logged.
   */
  public void debug(String newMessage, Throwable newT) {
  }

  /**
   * Logs an error message.
   * @param newMessage message to be logged
   */
  public void error(String newMessage) {
  }
  
  /**
   * Logs an error message with an exception/error traceback.
   * @param newMessage message to be logged
   * @param newT exception message or error to be logged.
   */
  public void error(String newMessage, Throwable newT) {
  }

  /**
   * Logs a fatal message.
   * @param newMessage message to be logged
   */
  public void fatal(String newMessage) {
  }
  
  /**
   * Logs a fatal message with an exception/error traceback.
   * @param newMessage message to be logged
   * @param newT exception message or error to be logged.
   */
  public void fatal(String newMessage, Throwable newT) {
  }

  /**
   * Is logging for information enabled?
   * @return true, if informational messages are logged.
   */
  public boolean isInfoEnabled() {
    // Always false so callers guarding message building skip that work entirely.
    return false;
  }

  /**
   * Logs an info message.
   * @param newMessage message to be logged
   */
  public void info(String newMessage) {
  }
  
  /**
   * Logs a info message.
   * @param newMessage message to be logged
   */
  public void info(String newMessage, Throwable newT) {
  }

  /**
   * Logs a trace message.
   * @param newLevel trace level at which the message should be logged.
   * @param newMessage message to be logged
   */
  public void log(Level newLevel, String newMessage) {
  }
 
  /**
   * Logs a trace message with an exception/error traceback.
   * @param newLevel trace level at which the message should be logged.
   * @param newMessage message to be logged
   * @param newT exception message or error to be logged.
   */
  public void log(Level newLevel, String newMessage, Throwable newT) {
  }

  /**
   * Logs a warning message.
   * @param newMessage message to be logged
   */
  public void warn(String newMessage) {
  }
  
  /**
   * Logs a warning message with an exception/error traceback.
   * @param newMessage message to be logged
   * @param newT exception message or error to be logged.
   */
  public void warn(String newMessage, Throwable newT) {
  }

  /**
   * Returns whether there is a chance for debug messages to be
   * logged.
   * @return true, if debug messages are possibly logged somewhere.
   */
  public boolean isDebugEnabled() {
    // Always false; callers that check this before logging build no debug text.
    return false;
  }

  /**
   * Checks if the logger is enabled at the given level.
   * Here this check always returns false.
   * @param newLevel trace level that needs to be checked.
   * @return true, if the logger is enabled at the given level.
   */
  public boolean isEnabledFor(Level newLevel) {
    // False for every level, including null.
    return false;
  }
  
} /* end of class NullLogger */
