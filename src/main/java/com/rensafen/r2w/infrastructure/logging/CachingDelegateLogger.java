package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A logger that will, upon initialization, inject its logging messages into a real logger.
 * Up until initialization the logger will cache the messages locally.
 */
public class CachingDelegateLogger implements com.rensafen.r2w.infrastructure.logging.api.Logger {

    /** the logger delegate */
    private com.rensafen.r2w.infrastructure.logging.api.Logger delegate;

    /** a cache for the log messages */
    private final List cache = new LinkedList();

    /** a lock to guard the critical region */
    private final Object lock = new Object();

    /** the cap applied to the level of capped cached messages */
    private Level capLevel = null;

    /**
     * @param newDelegate the delegate logger
     */
    public void setDelegate(final com.rensafen.r2w.infrastructure.logging.api.Logger newDelegate) {
        // Swapping the delegate and draining the cache under one lock keeps new messages from
        // slipping in between, so order is preserved.
        synchronized (this.lock) {
            this.delegate = newDelegate;

            // If a delegate is set, flush the cache
            if (this.delegate != null) {
                // show an info message
                this.delegate.log(Level.INFO, "Log delegate initialized, clearing log cache.");

                // Cached records are replayed in the order they were logged.
                final Iterator it = this.cache.iterator();
                while (it.hasNext()) {
                    final LogRecord record = (LogRecord) it.next();
                    final Level level;

                    // see if we need to consider the cap on the log level
                    if (record.isCapped() && capLevel != null) {
                        // Compares by ordinal, so the cap relies on the order in which the levels
                        // are declared.
                        if (record.getLevel().ordinal() < capLevel.ordinal()) {
                            level = capLevel;
                        } else {
                            level = record.getLevel();
                        }
                    } else {
                        level = record.getLevel();
                    }

                    // log the event with the delegate logger
                    this.delegate.log(level, record.getMessage(), record.getThrown());
                }

                // clear the cache at the end
                this.cache.clear();
            }
        }
    }

    /**
     * @return the cap level for capped log messages
     */
    public Level getCapLevel() {
        return this.capLevel;
    }

    /**
     * @param newCapLevel the cap level for capped log messages
     */
    public void setCapLevel(final Level newCapLevel) {
        this.capLevel = newCapLevel;
    }

    /**
     * @return whether or not this logger is delegating
     */
    public boolean isDelegating() {
        // Reads the delegate without the lock.
        return this.delegate != null;
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#debug(java.lang.String) */
    @Override
    public void debug(final String newMessage) {
        log(Level.DEBUG, newMessage);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#debug(java.lang.String, java.lang.Throwable) */
    @Override
    public void debug(final String newMessage, final Throwable newT) {
        log(Level.DEBUG, newMessage, newT);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#error(java.lang.String) */
    @Override
    public void error(final String newMessage) {
        log(Level.ERROR, newMessage);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#error(java.lang.String, java.lang.Throwable) */
    @Override
    public void error(final String newMessage, final Throwable newT) {
        log(Level.ERROR, newMessage, newT);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#fatal(java.lang.String) */
    @Override
    public void fatal(final String newMessage) {
        log(Level.FATAL, newMessage);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#fatal(java.lang.String, java.lang.Throwable) */
    @Override
    public void fatal(final String newMessage, final Throwable newT) {
        log(Level.FATAL, newMessage, newT);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#info(java.lang.String) */
    @Override
    public void info(final String newMessage) {
        log(Level.INFO, newMessage);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#info(java.lang.String, java.lang.Throwable) */
    @Override
    public void info(final String newMessage, final Throwable newT) {
        log(Level.INFO, newMessage, newT);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#isDebugEnabled() */
    @Override
    public boolean isDebugEnabled() {
        return isEnabledFor(Level.DEBUG);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#isEnabledFor(com.rensafen.r2w.infrastructure.logging.enumeration.Level) */
    @Override
    public boolean isEnabledFor(final Level newLevel) {
        // While caching everything counts as enabled, so no message is dropped before the delegate
        // decides.
        if (this.delegate != null) {
            return this.delegate.isEnabledFor(newLevel);
        } else {
            return true;
        }
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#isInfoEnabled() */
    @Override
    public boolean isInfoEnabled() {
        return isEnabledFor(Level.INFO);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#log(com.rensafen.r2w.infrastructure.logging.enumeration.Level, java.lang.String) */
    @Override
    public void log(final Level newLevel, final String newMessage) {
        log(newLevel, newMessage, null);
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#log(com.rensafen.r2w.infrastructure.logging.enumeration.Level, java.lang.String, java.lang.Throwable) */
    @Override
    public void log(final Level newLevel, final String newMessage, final Throwable newT) {
        // Ordinary log calls are never capped; only callers of the four-argument form can request
        // it.
        log(newLevel, newMessage, newT, false);
    }

    /**
     * Calls the actual log or adds it to the cache
     * 
     * @param newLevel the level
     * @param newMessage the messsage
     * @param newT the throwable, if any
     * @param capped if the level should be capped to the cap level
     */
    public void log(final Level newLevel, final String newMessage, final Throwable newT, final boolean capped) {
        // All logging goes through this lock, which also guards the cache list.
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.log(newLevel, newMessage, newT);
            } else {
                // Without a delegate the cache grows without bound until setDelegate is called
                // with a non-null logger.
                this.cache.add(new LogRecord(newLevel, newMessage, newT, capped));
            }
        }
    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#warn(java.lang.String) */
    @Override
    public void warn(final String newMessage) {
        log(Level.WARN, newMessage);

    }

    /** @see com.rensafen.r2w.infrastructure.logging.api.Logger#warn(java.lang.String, java.lang.Throwable) */
    @Override
    public void warn(final String newMessage, final Throwable newT) {
        log(Level.WARN, newMessage, newT);
    }
}
