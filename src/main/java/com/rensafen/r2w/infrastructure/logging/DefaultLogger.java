/*
 * Fallback logger that writes straight to the standard streams. Each call to the three-argument
 * log first passes through printWarning, which prints a framed configuration warning on the first
 * call and then once every REPEAT_CALLS calls. Messages whose level ordinal is at most
 * DEFAULT_LOG_LEVEL_INT are then printed to System.err, or to System.out if err is null, or to the
 * root java.util.logging logger if both are null. The level-named methods all route into that same
 * log method.
 */
package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

import java.io.PrintStream;
import java.util.logging.LogManager;

/**
 * The default logging implementation.
 */
final class DefaultLogger implements com.rensafen.r2w.infrastructure.logging.api.Logger {

    /**
     * Repeat warning this many times
     */
    private static final int REPEAT_CALLS = 10000;

    /**
     * The message to print
     */
    private static final String MESSAGE = createLocalizedMessage();

    /**
     * The number of calls the logger has done
     */
    private int calls;

    /**
     * Builds the warning message, framed by lines of exclamation marks.
     *
     * @return the warning message
     */
    private static final String createLocalizedMessage() {
        // The warning text
        final String text = DefaultLogger.class.getName() + ": Unable to configure logging, please check logging configuration";
        // The constants used for the capacity are declared at the end of the class, but as
        // compile-time constants they are already usable when MESSAGE is built in the static
        // initializer. Capacity is textLength * 3 + 5 against a real length of 3 * textLength + 4
        // (two rows of marks, the text and four newlines); for example, 80 characters give a
        // capacity of 245 for 244 characters.
        final int textLength = text.length();
        final StringBuffer message = new StringBuffer(textLength * EXPAND_PER_CHAR + FIXED_EXPANSION);
        message.append('\n');
        // Each frame row holds one mark per character of the text, so it spans the text's width.
        for (int i = 0; i < textLength; i++) {
            message.append("!");
        }
        message.append('\n');
        message.append(text);
        message.append('\n');
        for (int i = 0; i < textLength; i++) {
            message.append("!");
        }
        message.append('\n');
        return message.toString();
    }

    /**
     * Prints the configuration warning once every {@link #REPEAT_CALLS} calls.
     */
    private final void printWarning() {
        // Only print message once in a while
        if (this.calls % REPEAT_CALLS != 0) {
            this.calls++;
            return;
        }
        // calls starts at 0, so the first call prints and sets calls to 1; the next 9999 calls
        // only increment it, up to 10000, and the call after that prints again and resets it,
        // giving prints on calls 1, 10001, 20001 and so on.
        this.calls = 1;

        final PrintStream out;
        if (System.err == null) {
            if (System.out == null) {
                // With neither stream available the warning goes to the root java.util.logging
                // logger, fetched by the empty name, at SEVERE.
                final java.util.logging.Logger logger = LogManager.getLogManager().getLogger("");
                logger.log(java.util.logging.Level.SEVERE, MESSAGE);
                return;
            }
            out = System.out;
        } else {
            out = System.err;
        }
        out.println(MESSAGE);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#debug(java.lang.String) */
    @Override
    public final void debug(final String newMessage) {
        // Like every level-named method this routes to the three-argument log, so each call counts
        // toward the warning interval.
        log(Level.DEBUG, newMessage);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#debug(java.lang.String, java.lang.Throwable) */
    @Override
    public final void debug(final String newMessage, final Throwable newT) {
        log(Level.DEBUG, newMessage, newT);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#info(java.lang.String) */
    @Override
    public final void info(final String newMessage) {
        log(Level.INFO, newMessage);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#info(java.lang.String, java.lang.Throwable) */
    @Override
    public final void info(final String newMessage, final Throwable newT) {
        log(Level.INFO, newMessage, newT);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#warn(java.lang.String) */
    @Override
    public final void warn(final String newMessage) {
        log(Level.WARN, newMessage);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#warn(java.lang.String, java.lang.Throwable) */
    @Override
    public final void warn(final String newMessage, final Throwable newT) {
        log(Level.WARN, newMessage, newT);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#error(java.lang.String) */
    @Override
    public final void error(final String newMessage) {
        log(Level.ERROR, newMessage);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#error(java.lang.String, java.lang.Throwable) */
    @Override
    public final void error(final String newMessage, final Throwable newT) {
        log(Level.ERROR, newMessage, newT);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#fatal(java.lang.String) */
    @Override
    public final void fatal(final String newMessage) {
        log(Level.FATAL, newMessage);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#fatal(java.lang.String, java.lang.Throwable) */
    @Override
    public final void fatal(final String newMessage, final Throwable newT) {
        log(Level.FATAL, newMessage, newT);

    }

    /**
     * @return the effective level of this logger.
     */
    public Level getEffectiveLevel() {
        // Fixed at FATAL; no field or constant changes it.
        return Level.FATAL;
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#isDebugEnabled() */
    @Override
    public final boolean isDebugEnabled() {
        return false;
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#isInfoEnabled() */
    @Override
    public boolean isInfoEnabled() {
        return false;
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#isEnabledFor(com.rensafen.r2w.infrastructure.logging.enumeration.Level) */
    @Override
    public boolean isEnabledFor(final Level newLevel) {
        // Only levels with an ordinal up to DEFAULT_LOG_LEVEL_INT are enabled
        return (newLevel.ordinal() <= DEFAULT_LOG_LEVEL_INT);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#log(com.rensafen.r2w.infrastructure.logging.enumeration.Level, java.lang.String) */
    @Override
    public final void log(final Level newLevel, final String newMessage) {
        log(newLevel, newMessage, null);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#log(com.rensafen.r2w.infrastructure.logging.enumeration.Level, java.lang.String, java.lang.Throwable) */
    @Override
    public void log(final Level newLevel, final String newMessage, final Throwable newT) {
        // The warning is counted before the level check, so calls that are filtered out still
        // advance the interval.
        printWarning();
        // Only levels whose enum ordinal is at most 2 are written; anything above is dropped apart
        // from the warning count.
        if (newLevel.ordinal() <= DEFAULT_LOG_LEVEL_INT) {
            final PrintStream out;
            if (System.err == null) {
                if (System.out == null) {
                    final java.util.logging.Logger logger = LogManager.getLogManager().getLogger(""); //$NON-NLS-1$
                    final java.util.logging.Level juliLevel;
                    // Mapping to java.util.logging levels: DEBUG to FINE, INFO to INFO, WARN to
                    // WARNING, and ERROR, FATAL or any other level to SEVERE.
                    if (Level.DEBUG == newLevel) {
                        juliLevel = java.util.logging.Level.FINE;
                    } else if (Level.INFO == newLevel) {
                        juliLevel = java.util.logging.Level.INFO;
                    } else if (Level.WARN == newLevel) {
                        juliLevel = java.util.logging.Level.WARNING;
                    } else {
                        juliLevel = java.util.logging.Level.SEVERE;
                    }
                    logger.log(juliLevel, newMessage, newT);
                    return;
                }
                out = System.out;
            } else {
                out = System.err;
            }
            out.println(newMessage);
            // The stack trace goes to the same stream as the message, directly after it.
            if (newT != null) {
                newT.printStackTrace(out);
            }
        }
    }

    /**
     * Expected expansion per character of the message text
     */
    private static final int EXPAND_PER_CHAR = 3;

    /**
     * The fixed number of chars added to the message
     */
    private static final int FIXED_EXPANSION = 5;

    /**
     * Highest level ordinal that is logged
     */
    private static final int DEFAULT_LOG_LEVEL_INT = 2;
}
