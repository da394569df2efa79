package com.rensafen.r2w.infrastructure.io;

import com.rensafen.r2w.infrastructure.logging.Versions;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;

/**
 * Helper whose responsibility is to close or flush various I/O objects and
 * log errors if and only if an exception occurs.
 */
public class IOCloser {
    /** {@link Versions} information */
    static final Versions VERSION_IOCloser = Versions.register(IOCloser.class, "(C) Copyright 2008-2015 Example Software Ltd.", "$Id: IOCloser.java 80318 2015-01-01 15:44:34Z user2 $");

    /**
     * Calls close, ignoring errors.
     *
     * @param toClose the object to close, maybe null
     */
    public static void close(final InputStream toClose) {
        // Passing a null logger means close errors are dropped.
        close(toClose, null);
    }

    /**
     * Calls close, logging errors to the supplied logger.
     *
     * @param toClose the object to close, maybe null
     * @param log the logger to use, maybe null
     */
    public static void close(final InputStream toClose, final Logger log) {
        // A null stream is accepted and ignored, so callers can close in a finally block without
        // checking.
        if (toClose == null) { return; }

        try {
            // Only IOException is caught; runtime exceptions from close still reach the caller.
            toClose.close();
        } catch (IOException ioe) {
            // With a null logger the failure is swallowed silently.
            if (log != null) {
                log.error("Error closing " + toClose, ioe);
            }
        }
    }

    /**
     * Calls close, ignoring errors.
     *
     * @param toClose the object to close, maybe null
     */
    public static void close(final OutputStream toClose) {
        close(toClose, null);
    }

    /**
     * Calls close, logging errors to the supplied logger.
     *
     * @param toClose the object to close, maybe null
     * @param log the logger to use, maybe null
     */
    public static void close(final OutputStream toClose, final Logger log) {
        // Same null handling as the InputStream variant.
        if (toClose == null) { return; }

        try {
            toClose.close();
        } catch (IOException ioe) {
            if (log != null) {
                log.error("Error closing " + toClose, ioe);
            }
        }
    }

    /**
     * Calls close, ignoring errors.
     *
     * @param toClose the object to close, maybe null
     */
    public static void close(final Reader toClose) {
        close(toClose, null);
    }

    /**
     * Calls close, logging errors to the supplied logger.
     *
     * @param toClose the object to close, maybe null
     * @param log the logger to use, maybe null
     */
    public static void close(final Reader toClose, final Logger log) {
        // Same null handling as the InputStream variant.
        if (toClose == null) { return; }

        try {
            toClose.close();
        } catch (IOException ioe) {
            if (log != null) {
                log.error("Error closing " + toClose, ioe);
            }
        }
    }

    /**
     * Calls close, ignoring errors.
     *
     * @param toClose the object to close, maybe null
     */
    public static void close(final Writer toClose) {
        close(toClose, null);
    }

    /**
     * Calls close, logging errors to the supplied logger.
     *
     * @param toClose the object to close, maybe null
     * @param log the logger to use, maybe null
     */
    public static void close(final Writer toClose, final Logger log) {
        // Same null handling as the InputStream variant.
        if (toClose == null) { return; }

        try {
            toClose.close();
        } catch (IOException ioe) {
            if (log != null) {
                log.error("Error closing " + toClose, ioe);
            }
        }
    }

    /**
     * Calls close, ignoring errors.
     *
     * @param toClose the object to close, maybe null
     */
    public static void close(final Socket toClose) {
        close(toClose, null);
    }

    /**
     * Calls close, logging errors to the supplied logger.
     *
     * @param toClose the object to close, maybe null
     * @param log the logger to use, maybe null
     */
    public static void close(final Socket toClose, final Logger log) {
        // Same null handling as the InputStream variant.
        if (toClose == null) { return; }

        try {
            toClose.close();
        } catch (IOException ioe) {
            if (log != null) {
                log.error("Error closing " + toClose, ioe);
            }
        }
    }

    /**
     * Calls flush, ignoring errors.
     *
     * @param toFlush the object to flush, maybe null
     */
    public static void flush(final Writer toFlush) {
        flush(toFlush, null);
    }

    /**
     * Calls flush, logging errors to the supplied logger.
     *
     * @param toFlush the object to flush, maybe null
     * @param log the logger to use, maybe null
     */
    public static void flush(final Writer toFlush, final Logger log) {
        // A null target is ignored; flush errors are logged only when a logger is given.
        if (toFlush == null) { return; }

        try {
            toFlush.flush();
        } catch (IOException ioe) {
            if (log != null) {
                log.error("Error flushing " + toFlush, ioe);
            }
        }
    }

    /**
     * Calls flush, ignoring errors.
     *
     * @param toFlush the object to flush, maybe null
     */
    public static void flush(final OutputStream toFlush) {
        flush(toFlush, null);
    }

    /**
     * Calls flush, logging errors to the supplied logger.
     *
     * @param toFlush the object to flush, maybe null
     * @param log the logger to use, maybe null
     */
    public static void flush(final OutputStream toFlush, final Logger log) {
        // A null target is ignored; flush errors are logged only when a logger is given.
        if (toFlush == null) { return; }

        try {
            toFlush.flush();
        } catch (IOException ioe) {
            if (log != null) {
                log.error("Error flushing " + toFlush, ioe);
            }
        }
    }
}
