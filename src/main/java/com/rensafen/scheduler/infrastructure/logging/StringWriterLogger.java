package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.io.StringWriter;

/** 
    Special WriterLogger that has an internal StringWriter.
*/
public class StringWriterLogger extends WriterLogger {
    /** Standard call, will just trace to a string writer. */
    public StringWriterLogger() {
        // The writer is created here, so getStringWriter can cast the result of getWriter.
        super (new StringWriter());
    }
    /** 
        Initializing calls, just wraps the corresponding WriterLogger 
        calls around a string writer.
    */
    public StringWriterLogger(Level newLevel, String newCategory) {
        super (new StringWriter(), newLevel, newCategory, true);        
    }

    /** 
        Initializing calls, just wraps the corresponding WriterLogger 
        calls around a string writer.
    */
    public StringWriterLogger(Level newLevel,
                              String newCategory ,
                              boolean newAutoFlush) {
        super (new StringWriter(), newLevel, newCategory, newAutoFlush);
    }

    /**
        returns the underlying StringWriter.
        @return the underlying StringWriter
    */
    public StringWriter getStringWriter() {
        // Cast holds because every constructor passes a StringWriter.
        return (StringWriter)getWriter();
    }

    /** Flushes and closes the underlying StringWriter, ignoring errors. */
    public void close() {
        // Flushes first so buffered text reaches the StringWriter before it is closed.
        flush();
        try {
            // Closing a StringWriter has no effect, so its buffer remains readable afterwards.
            getStringWriter().close();
        } catch (Exception ex) {}
    }

    /** 
        Returns a buffer filled with the streams contents.
        Note that, if you don't call close() or flush(), 
        the buffer won't show up as soon as you think.
        @return the buffer of the underlying StringWriter
    */
    public StringBuffer getStringBuffer() {
        StringWriter sw = getStringWriter();
        // Returns the live buffer, not a copy; later logging changes its contents.
        return sw.getBuffer();
    } // end of getStringBuffer
    
} // end of public class StringWriterLogger
