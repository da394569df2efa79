package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.io.IOException;
import java.io.Writer;

/** 
 * Logger that does not write anything.
 * 
 * 
 */
public class SinkLogger extends WriterLogger {
  
  /** Revision Information */
    static final Versions VERSION_SinkLogger = Versions.register(SinkLogger.class, 
        "(C) Copyright 2008-2015 Example Vendor Ltd., Example City", 
        "$Id: SinkLogger.java 80333 2015-01-01 21:40:00Z devuser $");

    /** Initialize with NULL. */
    public SinkLogger() {
      // No writer is needed because every output method is overridden to do nothing.
      super(null);
    }

    /** Log operation still exists, but does nothing.  */
  protected void log(Writer aWriter, Level atLevel, String message,
      Throwable t) {
  }
 
  /** No operation. */
  protected void flush(Writer aWriter) throws IOException {
    // NOP
  }

  /** Never write, of course */
  protected void write(Writer aWriter, String message) throws IOException {
    // NOP
  }
  
}
