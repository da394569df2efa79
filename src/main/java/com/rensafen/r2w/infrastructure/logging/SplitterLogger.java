package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

import java.io.Writer;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Fans each log call out to every logger in a list. It extends WriterLogger with no writer, and
 * all output goes through the overridden log.
 */
public class SplitterLogger
                extends WriterLogger
{
  private List<Logger> loggers;

  public SplitterLogger(List<Logger> newLoggers)
  {
    // No writer, DEBUG level and an empty category.
    super(null, Level.DEBUG, "");
    // The list is kept as given, so later changes to it affect where messages go.
    loggers = newLoggers;
  }

  @Override
  protected void log(Writer alwaysNull,
                     Level level,
                     String message,
                     Throwable t)
  {
    // Loggers are called in list order; a RuntimeException from one is printed to System.err with
    // a timestamp, and the rest still receive the message.
    Iterator<Logger> it = loggers.iterator();
    while (it.hasNext())
    {
      Logger logger = it.next();
      try
      {
        logger.log(level, message, t);
      }
      catch (RuntimeException e)
      {
        System.err.print(new Date() + " Error logging ");
        e.printStackTrace();
      }
    }
  }

}
