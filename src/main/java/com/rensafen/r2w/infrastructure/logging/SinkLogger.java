/*
 * Extends WriterLogger with a null writer and replaces log, flush and write with empty bodies, so
 * every message is discarded. It serves as a logger that produces no output at all.
 */
package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

import java.io.IOException;
import java.io.Writer;

/**
 * Logger that discards all output.
 * 
 * @see WriterLogger
 */
public class SinkLogger
                extends WriterLogger
{
  static final Versions VERSION_SinkLogger = Versions.register(SinkLogger.class,
      "(C) Copyright 2008-2015 Example Software B.V., Sampletown",
      "$Id: SinkLogger.java 80318 2015-01-01 15:44:34Z builder $");

  public SinkLogger()
  {
    // Passes a null writer; the overrides below replace the methods that receive one.
    super(null);
  }

  @Override
  protected void log(final Writer aWriter,
                     final Level atLevel,
                     final String message,
                     Throwable t)
  {
  }

  @Override
  protected void flush(final Writer aWriter)
                  throws IOException
  {
    // do nothing
  }

  @Override
  protected void write(final Writer aWriter,
                       final String message)
                  throws IOException
  {
    // do nothing
  }
}
