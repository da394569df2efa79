package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

/**
 * Classes that wants their logging abilities delegated from the PluginLoggerFactory
 * should implement this interface. The parameters in the log method should be exactly
 * the same as given to the PluginLoggerFactory, no other modification to the input.
 */
public interface DelegateLogger {

    /**
     * Logs an event to the logger with the corresponding level, message and exception.
     * 
     * @param level the level of the event
     * @param message the message of the event
     * @param thrown an exception causing this event, if any.
     */
    void log(Level level, String message, Throwable thrown);

    /**
     * @param newLevel the level to check for
     * @return <CODE>true</CODE> iff an event with the given log level will be logged by the delegate
     */
    boolean isEnabledFor(Level newLevel);
}
