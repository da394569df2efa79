package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an input stream up to a limit.
 */
public class LimitedInputStream extends InputStream
{
    static final Versions VERSION_LimitedInputStream = Versions.register(LimitedInputStream.class,
            "(C) Copyright 2011-2015 Example Software Inc., Sampleville",
            "$Id: LimitedInputStream.java 80333 2015-01-01 21:40:00Z jdoe $");


    private InputStream inputStream;
    /**
     * Maximum number of bytes handed out before reads return -1.
     */
    private long limit;

    /** True if limit has been reached. */
    boolean limitReached;
    private long count;

    /** Sets the wrapped stream and the limit, and sets count to 0. */
    public LimitedInputStream(InputStream newWrapped, long newLimit)
    {
        this.inputStream = newWrapped;
        this.limit = newLimit;

        // calls reset(), which sets count to 0 and limitReached to false;
        reset();
    }

    /**
     * Set the count to 0.
     */
    public synchronized void reset()
    {
        // Only restarts counting; the wrapped stream is not rewound.
        limitReached = false;
        count = 0;
    }

    /**
     * Read until limit is reached.
     *
     * @param buf input buffer
     * @throws IOException if reading from the wrapped stream fails.
     * @return Number of bytes read.
     */
    public int read(byte[] buf) throws IOException
    {
        if(limitReached) return -1;

        final int bytesToRead;

        // Caps the request at the remaining allowance. For example, limit 100, count 90 and a
        // 32-byte buffer gives 10 bytes to read.
        if(buf.length > (limit - count)) bytesToRead = (int) (limit - count);
        else bytesToRead = buf.length;

        return readInt(buf, 0, bytesToRead);
    }

    /**
     * Read from the underlying inputStream, never more than the remaining number of allowed bytes.
     *
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public int read(byte[] buf, int offset, int length) throws IOException
    {
        if(limitReached) return -1;

        final int bytesToRead;

        if(length > limit - count) bytesToRead = (int) (limit - count);
        else bytesToRead = length;

        return readInt(buf, offset, bytesToRead);
    }

    private int readInt(byte[] buf, int offset, int length) throws IOException
    {
        // The wrapped stream may return fewer bytes than requested, so count only advances by what
        // was actually read.
        int read = inputStream.read(buf, offset, length);

        if (read > 0) count += read;

        // Once count reaches the limit, every later array read returns -1 without touching the
        // wrapped stream.
        if (count >= limit)
        {
            limitReached = true;
        }

        return read;
    }

    /**
     * Read single byte. Returns -1 without reading when the limit would be exceeded.
     *
     */
    public int read() throws IOException
    {
        int ret;

        // The single-byte path checks count directly, not limitReached.
        if((count + 1) > limit) ret = -1;
        else
        {
            ret = inputStream.read();
            if (ret >= 0) ++count;
        }

        return ret;
    }

    /**
     * @return the limit
     */
    public long getLimit()
    {
        return limit;
    }

    /**
     * @param newLimit the limit to set
     */
    public void setLimit(long newLimit)
    {
        this.limit = newLimit;
    }

    /**
     * @return the reached
     */
    public boolean isLimitReached()
    {
        return limitReached;
    }

    /**
     * @return the count
     */
    public long getCount()
    {
        return count;
    }

    /**
     * @param newInputStream the stream to read from
     */
    public void setInputStream(InputStream newInputStream)
    {
        this.inputStream = newInputStream;
    }
}
