/*
 * Copies a string, StringBuffer or input stream into an output stream; the text forms are encoded
 * as UTF-8 and fed through the stream copy.
 */
package com.rensafen.scheduler.infrastructure.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IO
{

    private static final int BUFFER_SIZE = 16384;

    public static void writeToStream(OutputStream out, StringBuffer in) throws java.io.IOException
    {
        writeToStream(out, in.toString());
    }

    public static void writeToStream(OutputStream out, InputStream in) throws java.io.IOException
    {
        byte[] buf = new byte[BUFFER_SIZE];

        int nread;
        // Copies in 16384-byte chunks until read returns -1 at end of input; neither stream is
        // closed or flushed here.
        while ((nread = in.read(buf)) >= 0)
        {
            // with a null output the input is only drained
            if (out != null)
                out.write(buf, 0, nread);
        }
    }

    public static void writeToStream(OutputStream out, String in) throws java.io.IOException
    {
        InputStream reader = new ByteArrayInputStream(in.getBytes("UTF-8"));

        writeToStream(out, reader);
    }
}
