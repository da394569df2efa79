package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * An implementation of the LoggerFactoryPlugin to send messages directly to the console.
 */
public class ConsoleLoggerFactory implements LoggerFactoryPlugin {

    /**
     * Sets the System property selecting this plugin, unless a logger factory is already configured.
     */
    public static void force() {
        // An existing setting is left untouched, so an explicit configuration always wins.
        if (System.getProperty("logging.loggerfactory") == null) {
            System.setProperty("logging.loggerfactory", ConsoleLoggerFactory.class.getName());
        }
    }

    /** @see LoggerFactoryPlugin#configure(java.lang.String) */
    @Override
    public void configure(final String configurationName) {
        // Do nothing
    }

    /** @see LoggerFactoryPlugin#disableLogging() */
    @Override
    public void disableLogging() {
        // Do nothing
    }

    /** @see LoggerFactoryPlugin#getLogger(java.lang.String) */
    @Override
    public com.rensafen.r2w.infrastructure.logging.api.Logger getLogger(final String category) {
        // Log to console
        final Writer err = new PrintWriter(System.err);
        // Each call wraps System.err in a new writer, so loggers share the stream but not the
        // writer.
        return new SynchronizedWriterLogger(err, getLevelFor(category), category, true);
    }

    /** @see LoggerFactoryPlugin#getLogger(java.lang.Class) */
    @Override
    public com.rensafen.r2w.infrastructure.logging.api.Logger getLogger(final Class clazz) {
        return getLogger(clazz.getName());
    }

    /** @see LoggerFactoryPlugin#reconfigure() */
    @Override
    public void reconfigure() {
        // Do nothing
    }

    /**
     * Returns the level for the given category, read from the system properties.
     *
     * @param category the category
     * @return the right loglevel
     */
    private static Level getLevelFor(final String category) {
        // Systemid categories use their own level property
        String levelString;
        // Categories under the systemid package read their own property, letting them be set apart
        // from the rest.
        if (category != null && category.startsWith("com.rensafen.r2w.infrastructure.systemid.")) {
            levelString = System.getProperty("logging.console.core.level");
        } else {
            levelString = System.getProperty("logging.console.level");
        }
        if (levelString != null) {
            // The property value is upper-cased first, so "debug" and "DEBUG" give the same level.
            final Level level = Level.valueOf(levelString.toUpperCase());
            if (level != null) {
                return level;
            }
        }

        // Default: level fatal
        return Level.FATAL;
    }
}
