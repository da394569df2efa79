package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.ByteArrayOutputStream;

/**
 * Exposes the internal buffer of ByteArrayOutputStream so callers can read the written data
 * without the copy that toByteArray() makes.
 */
public class AccessibleByteArrayOutputStream extends ByteArrayOutputStream
{
    static final Versions VERSION_ABAOS = Versions.register(AccessibleByteArrayOutputStream.class,
            "(C) Copyright 2008-2015 Example Software Inc., Sampleville",
            "$Id: AccessibleByteArrayOutputStream.java 80333 2015-01-01 21:40:00Z jdoe $");

    /** Public constructor, same as ByteArrayOutputStream */
    public AccessibleByteArrayOutputStream()
    {
        super();
    }

    /**
     * newSize is the initial buffer capacity; ByteArrayOutputStream rejects a negative size with
     * IllegalArgumentException.
     */
    public AccessibleByteArrayOutputStream(int newSize)
    {
        super(newSize);
    }

    /**
     * Returns the byte array, possibly oversized, that the stream
     * used to gather data. Sometimes you don't want a copy of the
     * byte data, you want the actual array the data was stored in
     * and you know there can be more bytes than are actually used.
     *
     * @return The byte array that this stream used, which may be larger
     * than the number of bytes written to this stream instance.
     *
     * @see java.io.ByteArrayOutputStream#toByteArray()
     */
    public byte[] getRawBytes()
    {
        // Only the first size() bytes are data. A later write that outgrows the buffer swaps in a
        // new array, so a held reference can go stale.
        return this.buf;
    }
}
