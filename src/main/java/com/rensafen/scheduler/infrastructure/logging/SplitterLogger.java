package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.io.Writer;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Logger Splitter, logs to more than one logger.
 * 
 */
public class SplitterLogger extends WriterLogger {

  /** List of loggers that we will split out to. */
  private List<Logger> loggers;

  /** Constructor, pass in no writer. */
  public SplitterLogger(List<Logger> newLoggers) {
    // Level DEBUG passes every message on, so filtering is left to each target logger.
    super((Writer)null, Level.DEBUG, "");
    loggers = newLoggers;
  }
  
  /** Sends / logs the message to the loggers. */
  protected void log(Writer alwaysNull, Level level, String message, Throwable t) {
    Iterator<Logger> it = loggers.iterator();
    while (it.hasNext()) {
      Logger logger = it.next();
      try {
        // A failure in one target is printed and the remaining targets are still called.
        logger.log(level, message, t);
      } catch (RuntimeException e) {
        System.err.print(new Date() + " Error logging ");
        // Prints the stack trace to System.err, after the time stamp line above.
        e.printStackTrace();
      }
    }
  }
}
