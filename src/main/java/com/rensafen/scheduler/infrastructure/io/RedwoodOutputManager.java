/*
 * Replaces System.out and System.err with print streams whose bytes go to a stream chosen per
 * thread. redirect activates the matching manager and installs its print stream; after that each
 * write uses the calling thread's stream set by setOutputStream. If none is set or the manager is
 * not active, writes fall back to the system stream captured when this class loaded.
 * clearOutputStreams returns the current thread to that fallback.
 */
package com.rensafen.scheduler.infrastructure.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Routes writes to System.out and System.err to a per-thread stream once activated,
 * falling back to the original system stream.
 */
public class RedwoodOutputManager extends OutputStream
{

    public static final int OUT = 1;
    public static final int ERR = 2;

    private static final ThreadLocal THREADLOCAL_OUT = new ThreadLocal();
    private static final ThreadLocal THREADLOCAL_ERR = new ThreadLocal();

    /**
     * Built at class load, so lastResort is whatever System.out and System.err were then, before
     * any redirect.
     */
    private static final RedwoodPrintStream REDWOOD_OUT =new RedwoodPrintStream(new RedwoodOutputManager(OUT, System.out));
    private static final RedwoodPrintStream REDWOOD_ERR =new RedwoodPrintStream(new RedwoodOutputManager(ERR, System.err));

    private static volatile boolean initialized = false;
    private final OutputStream lastResort;
    private final int streamType;
    private boolean active;

    public static void init()
    {
        initialized = true;
    }

    RedwoodOutputManager(int newStreamType, OutputStream newLastResort)
    {
        this.streamType = newStreamType;
        this.lastResort = newLastResort;
    }

    /**
     * Any type other than OUT or ERR gives null.
     */
    public static PrintStream getWrappedSystemStream(int streamType)
    {
        if (streamType == OUT)
        {
            return REDWOOD_OUT;
        }
        if (streamType == ERR)
        {
            return REDWOOD_ERR;
        }
        return null;
    }

    /**
     * Affects only the calling thread; other threads keep their own stream or the fallback.
     */
    public static void setOutputStream(int streamType, OutputStream stream)
    {
        if (!initialized)
        {
            initialized = false;
        }
        if (streamType == OUT)
        {
            THREADLOCAL_OUT.set(stream);
        }
        if (streamType == ERR)
        {
            THREADLOCAL_ERR.set(stream);
        }
    }

    public static final void clearOutputStreams()
    {
        THREADLOCAL_OUT.set(null);
        THREADLOCAL_ERR.set(null);
    }

    public static void redirect(int streamType)
    {
        if (streamType == OUT)
        {
            REDWOOD_OUT.activate();
            System.setOut(REDWOOD_OUT);
        }
        if (streamType == ERR)
        {
            REDWOOD_ERR.activate();
            System.setErr(REDWOOD_ERR);
        }
    }

    /**
     * Example: after redirect(OUT), a thread that set its own stream writes there, while a thread
     * with none, or any thread before redirect, writes to the original System.out.
     */
    private final OutputStream getOutputStream()
    {
        OutputStream result = null;
        if (active)
        {
            if (streamType == OUT)
            {
                result = (OutputStream) THREADLOCAL_OUT.get();
            }
            if (streamType == ERR)
            {
                result = (OutputStream) THREADLOCAL_ERR.get();
            }
        }
        if (result == null)
            return lastResort;
        else
            return result;
    }

    public void activate()
    {
        active = true;
    }

    public void write(int c) throws IOException
    {
        getOutputStream().write(c);
    }

    public void write(byte[] buf) throws IOException
    {
        getOutputStream().write(buf);
    }

    public void write(byte[] buf, int ofs, int len) throws IOException
    {
        getOutputStream().write(buf, ofs, len);
    }

    public void flush() throws IOException {
        getOutputStream().flush();
    }

    /**
     * Only flushes, so closing the installed print stream leaves both the per-thread stream and
     * the original system stream open.
     */
    public void close() throws IOException
    {
        getOutputStream().flush();
    }

}
