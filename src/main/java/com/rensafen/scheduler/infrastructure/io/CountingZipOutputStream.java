/*
 * Wraps a ZipOutputStream around a caller's stream and counts entries as putNextEntry is called,
 * so close can reject an archive with no entries. Entry bytes go through getOutputStream, and
 * setLevel passes straight to the zip stream. With no entries, close closes the underlying stream
 * and throws EmptyZipFileException; otherwise closing the zip stream finishes the archive.
 */
package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Wraps a ZipOutputStream and counts the entries written to it. */
public class CountingZipOutputStream
{
    private static final Logger log = LoggerFactory.getRegisteredLogger(CountingZipOutputStream.class,
            "(C) Copyright 2010-2015 Example Software Inc., Sampleville",
            "$Id: CountingZipOutputStream.java 80333 2015-01-01 21:40:00Z jdoe $");
    private int size;

    private ZipOutputStream out;

    private OutputStream realOut;

    public CountingZipOutputStream(OutputStream newRealOut)
    {
        this.realOut = newRealOut;
        this.out = new ZipOutputStream(realOut);
        this.size = 0;
    }

    public int size()
    {
        return this.size;
    }

    /* (non-Javadoc)
     * @see java.util.zip.ZipOutputStream#putNextEntry(java.util.zip.ZipEntry)
     */
    public void putNextEntry(ZipEntry newZipEntry) throws IOException
    {
        if(log.isDebugEnabled()) log.debug("putNextEntry:"+newZipEntry.getName());
        // The count rises before delegating, so an entry whose putNextEntry throws still counts.
        this.size++;
        this.out.putNextEntry(newZipEntry);
    }

    /* (non-Javadoc)
     * @see java.util.zip.ZipOutputStream#close()
     */
    @SuppressWarnings("null")
    public void close() throws IOException
    {
        // With zero entries only the underlying stream is closed, then EmptyZipFileException tells
        // the caller nothing was archived.
        if(this.size==0) {
        	realOut.close();
            throw new EmptyZipFileException();
        }
        this.out.close();
    }

    /* (non-Javadoc)
     * @see java.util.zip.ZipOutputStream#setLevel(int)
     */
    public void setLevel(int level)
    {
        if(log.isDebugEnabled()) log.debug("setLevel: "+level);
        this.out.setLevel(level);
    }

    /**
     * Returns the OutputStream wrapped by this stream.
     *
     * @return the OutputStream wrapped by this stream.
     */
    public OutputStream getOutputStream()
    {
        // Returns the zip stream, not the underlying one, so bytes written here land in the
        // current entry.
        return out;
    }
}
