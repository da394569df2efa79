package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;

/**
 * Null-tolerant close and flush helpers for use in finally blocks. Only IOException is swallowed;
 * runtime exceptions still propagate.
 */
public class IOCloser
{
    static final Versions VERSION_IOCloser = Versions.register(IOCloser.class,
            "(C) Copyright 2008-2015 Example Software Inc., Sampleville",
            "$Id: IOCloser.java 80333 2015-01-01 21:40:00Z jdoe $");

    /**
     * Utility method to close InputStreams that may be null and ignores exceptions. Same as the other
     * close() methods in this class, but we need it for all, so creating a utility class that encapulates these methods.
     * @param toClose The InputStream to close, may be null.
     */
    public static void close(InputStream toClose)
    {
        // Errors are discarded because no logger is passed.
        close(toClose, null);
    }

    /**
     * Utility method to close InputStreams that may be null and ignores exceptions. Same as the other
     * close() methods in this class, but we need it for all, so creating a utility class that encapulates these methods.
     * @param toClose The InputStream to close, may be null.
     * @param log The log to write errors to, may be null in which case errors are ignored.
     */
    public static void close(InputStream toClose, Logger log)
    {
        // A null argument is a no-op, so callers can close resources that may never have been
        // opened without checking first.
        if(toClose==null) return; // ok

        try
        {
           toClose.close();
        }
        catch(IOException ioe)
        {
           // The failure is logged but not rethrown, so a close failure never masks an exception
           // already leaving a finally block.
           if(log!=null) log.error("Error closing "+toClose, ioe);
        }
    }

    /**
     * Utility method to close OutputStream's that may be null and ignores exceptions. Same as the other
     * close() methods in this class, but we need it for all, so creating a utility class that encapulates these methods.
     * @param toClose The OutputStream to close, may be null.
     */
    public static void close(OutputStream toClose)
    {
        // Errors are discarded because no logger is passed.
        close(toClose, null);
    }

    /**
     * Utility method to close OutputStream's that may be null and ignores exceptions. Same as the other
     * close() methods in this class, but we need it for all, so creating a utility class that encapulates these methods.
     * @param toClose The OutputStream to close may be null.
     * @param log The log to write errors to, may be null in which case errors are ignored.
     */
    public static void close(OutputStream toClose, Logger log)
    {
        // A null argument is a no-op. For buffered streams, close also flushes, so a write error
        // can surface here and is swallowed.
        if(toClose==null) return; // ok

        try
        {
           toClose.close();
        }
        catch(IOException ioe)
        {
            // The failure is logged but not rethrown.
            if(log!=null) log.error("Error closing "+toClose, ioe);
        }
    }

    /**
     * Utility method to close readers that may be null and ignores exceptions. Same as the other
     * close() methods in this class, but we need it for all, so creating a utility class that encapulates these methods.
     * @param toClose The Reader to close, may be null.
     */
    public static void close(Reader toClose)
    {
        // Errors are discarded because no logger is passed.
        close(toClose, null);
    }

    /**
     * Utility method to close readers that may be null and ignores exceptions. Same as the other
     * close() methods in this class, but we need it for all, so create a utility class that encapsulates all close() methods.
     * @param toClose The Reader to close, may be null.
     * @param log The log to write errors to, may be null in which case errors are ignored.
     */
    public static void close(Reader toClose, Logger log)
    {
        // A null argument is a no-op.
        if(toClose==null) return; //ok

        try
        {
           toClose.close();
        }
        catch(IOException ioe)
        {
            if(log!=null) log.error("Error closing "+toClose, ioe);
        }
    }

    /**
     * Utility method to close Writers that may be null and ignores exceptions. Same as the other
     * close() methods in this class, but we need it for all, so creating a utility class that encapulates these methods.
     * @param toClose The Writer to close, may be null.
     */
    public static void close(Writer toClose)
    {
        // Errors are discarded because no logger is passed.
        close(toClose, null);
    }

    /**
     * Utility method to close Writers that may be null and ignores exceptions. Same as the other
     * close() methods in this class, but we need it for all, so creating a utility class that encapulates these methods.
     * @param toClose The Writer to close, may be null.
     * @param log The log to write errors to, may be null in which case errors are ignored.
     */
    public static void close(Writer toClose, Logger log)
    {
        // A null argument is a no-op. Closing a buffered Writer flushes pending chars first, so
        // lost output shows up only in the log.
        if(toClose==null) return; // ok

        try
        {
            toClose.close();
        }
        catch(IOException ioe)
        {
            if(log!=null) log.error("Error closing "+toClose, ioe);
        }
    }

    /**
     * Utility method to close sockets that may be null and ignores exceptions. Same as the other
     * close() methods in this class, but we need it for all, so creating a utility class that encapulates these methods.
     * @param toClose The Socket to close, may be null.
     */
    public static void close(Socket toClose)
    {
        // Errors are discarded because no logger is passed.
        close(toClose, null);
    }

    /**
     * Utility method to close sockets that may be null and ignores exceptions. Same as the other
     * close() methods in this class, but we need it for all, so creating a utility class that encapulates these methods.
     * @param toClose The Socket to close, may be null.
     * @param log The log to write errors to, may be null in which case errors are ignored.
     */
    public static void close(Socket toClose, Logger log)
    {
        // A null argument is a no-op. Closing a socket also closes its input and output streams.
        if(toClose==null) return; // ok

        try
        {
            toClose.close();
        }
        catch(IOException ioe)
        {
            if(log!=null) log.error("Error closing "+toClose, ioe);
        }
    }

    /**
     * Null-safe flush; errors are discarded because no logger is passed.
     */
    public static void flush(Writer toFlush)
    {
        flush(toFlush, null);
    }

    /** Flushes the stream and ignore any exceptions thrown. */
    public static void flush(Writer toFlush, Logger log)
    {
        // A null argument is a no-op; an IOException is logged when log is non-null and never
        // rethrown.
        if(toFlush==null) return;
        try
        {
            toFlush.flush();
        }
        catch(IOException ioe)
        {
            if(log!=null) log.error("Error flushing "+toFlush, ioe);
        }
    }


    /** Flushes the stream and ignore any exceptions thrown. */
    public static void flush(OutputStream toFlush)
    {
        flush(toFlush, null);
    }

    /**
     * Flushes the stream and ignores any exceptions thrown.
     * @param toFlush The OutputStream to flush, may be null.
     * @param log The log to write errors to, may be null in which case errors are ignored.
     */
    public static void flush(OutputStream toFlush, Logger log)
    {
        // A null argument is a no-op; an IOException is logged when log is non-null and never
        // rethrown.
        if(toFlush==null) return;
        try
        {
            toFlush.flush();
        }
        catch(IOException ioe)
        {
            if(log!=null) log.error("Error flushing "+toFlush, ioe);
        }
    }


}
