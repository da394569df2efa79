package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.io.IOException;
import java.io.Writer;

/**
 * A {@link WriterLogger} that synchronizes on the writer while writing and flushing.
 */
public class SynchronizedWriterLogger extends WriterLogger
{
    /**
     * Whether or not to flush the writer every time we write a message
     */
    private boolean alwaysFlush;

    /**
     * Leaves alwaysFlush false, so this logger flushes only on an explicit flush() call.
     */
    public SynchronizedWriterLogger( Writer newWriter )
    {
        // Level DEBUG and category "log" come from WriterLogger's one-argument constructor.
        super(newWriter);
    }

    /**
     * setAutoFlush on the base class has no effect here, because write is overridden and reads
     * only alwaysFlush.
     */
    public SynchronizedWriterLogger( Writer newWriter, Level newLevel, String newCategory, boolean newAlwaysFlush )
    {
        super(newWriter, newLevel, newCategory);
        // This flag is separate from the base class autoFlush. The override of write below reads
        // only this flag.
        alwaysFlush = newAlwaysFlush;
    }

    /** 
     *  {@inheritDoc}
     * @throws IOException 
     * @see com.rensafen.scheduler.infrastructure.logging.WriterLogger#write(java.io.Writer, java.lang.String)
     */
    protected void write( Writer aWriter, String message ) throws IOException
    {
        // The lock is on the writer, not on this logger. Loggers that share one writer therefore
        // never interleave messages, and a flush never splits a message.
        synchronized (aWriter)
        {
            aWriter.write(message);
            if (alwaysFlush)
            {
                aWriter.flush();
            }
        }
    }
    
    /** 
     *  {@inheritDoc}
     * @throws IOException 
     * @see com.rensafen.scheduler.infrastructure.logging.WriterLogger#flush(java.io.Writer)
     */
    protected void flush( Writer aWriter ) throws IOException 
    {
        // Takes the same writer lock as write, so a flush waits for any message being written.
        synchronized (aWriter)
        {
            aWriter.flush();
        }
    }

}
