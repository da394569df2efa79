package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.IOException;
import java.io.Writer;

/**
 * A Writer that delegates to a target Writer that can be set later.
 *
 */
public class MutableWriter extends Writer
{
    static final Versions VERSION_DelegatingWriter = Versions.register(MutableWriter.class,
            "(C) Copyright 2008-2015 Example Software Inc., Sampleville",
            "$Id: MutableWriter.java 80333 2015-01-01 21:40:00Z jdoe $");

    /**
     * Null until setWriter is called.
     */
    private Writer writer;



    /**
     * Access to the delegate, failing if it is null.
     * @return the target writer
     * @throws IOException if no non-null writer has been set.
     */
    public Writer getTarget() throws IOException
    {
    	// Write and flush go through here, so they fail with IOException while no target is set.
    	if(this.writer == null) throw new IOException("Writer not yet set");

    	return this.writer;
    }

    /**
     * @see java.io.Writer#close()
     */
    public void close() throws IOException
    {
        // Unlike flush and write, close with no target is a silent no-op.
        if(writer != null) this.getTarget().close();
    }

    /* (non-Javadoc)
     * @see java.io.Writer#flush()
     */
    public void flush() throws IOException
    {
        this.getTarget().flush();
    }

    /* (non-Javadoc)
     * @see java.io.Writer#write(char[], int, int)
     */
    public void write(char[] buf, int ofs, int len) throws IOException
    {
        this.getTarget().write(buf, ofs, len);
    }

    /**
     * @param newWriter the target to set
     */
    public void setWriter(Writer newWriter)
    {
        // Replacing the target does not close or flush the previous writer.
        this.writer = newWriter;
    }

}
