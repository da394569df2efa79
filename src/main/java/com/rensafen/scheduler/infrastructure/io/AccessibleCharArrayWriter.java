/*
 * Exposes the CharArrayWriter's internal buffer directly, without the copy toCharArray makes.
 */
package com.rensafen.scheduler.infrastructure.io;

import java.io.CharArrayWriter;

public class AccessibleCharArrayWriter extends CharArrayWriter
{
    /**
     * The array may be longer than size(); only its first size() chars hold written data.
     */
    public char[] getBuffer()
    {
        return this.buf;
    }
}
