package com.rensafen.scheduler.infrastructure.logging;

import org.apache.log4j.Level;

/** Shim on top of Log4j logging. */
@SuppressWarnings("deprecation")
final class Log4JLoggingShim implements com.rensafen.scheduler.infrastructure.logging.api.Logger {
	/** Logger full class name - used for accurate logger reporting. */
	private static final String					WRAPPER_NAME;
	
	/** Log4j logger. */
	private final org.apache.log4j.Logger		logger;

	/** Initialize LoggerShim. */
	static {
		Class c;
		
		try {
			// The lookup by name fails only if the class cannot be loaded, which is reported as a
			// class definition error.
			c = Class.forName(Log4JLoggingShim.class.getName());
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        
		// Passed as the caller boundary to log4j so reported location info points at the code
		// calling this shim, not at the shim.
		WRAPPER_NAME = c.getName();
	}
	
	/**
	 * Construct an instance using the factory.
	 * 
	 * @param newLogger		Supplied logger
	 */
	Log4JLoggingShim(final org.apache.log4j.Logger newLogger) {
		logger = newLogger;
	}
	
	/**
	 * Log debug message.
	 * 
	 * @param message The message.
	 */
	public void debug(final String message) {
		// Each call goes through log4j's log with this wrapper name rather than debug(), which
		// would report this class as the caller.
		logger.log(WRAPPER_NAME, Level.DEBUG, message, null);
	}

	/**
	 * Log debug message.
	 * 
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void debug(final String message, final Throwable thrown) {
		logger.log(WRAPPER_NAME, Level.DEBUG, message, thrown);
	}
	
	/**
	 * Log informational message.
	 * 
	 * @param message The message.
	 */
	public void info(final String message) {
    	logger.log(WRAPPER_NAME, Level.INFO, message, null);
	}

	/**
	 * Log informational message.
	 * 
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void info(final String message, final Throwable thrown) {
    	logger.log(WRAPPER_NAME, Level.INFO, message, thrown);
	}
	
	/**
	 * Log warning message.
	 * 
	 * @param message The message.
	 */
	public void warn(final String message) {
    	logger.log(WRAPPER_NAME, Level.WARN, message, null);
	}

	/**
	 * Log warning message.
	 * 
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void warn(final String message, final Throwable thrown) {
    	logger.log(WRAPPER_NAME, Level.WARN, message, thrown);
	}

	/**
	 * Log error message.
	 * 
	 * @param message The message.
	 */
	public void error(final String message) {
    	logger.log(WRAPPER_NAME, Level.ERROR, message, null);
	}

	/**
	 * Log error message.
	 * 
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void error(final String message, final Throwable thrown) {
    	logger.log(WRAPPER_NAME, Level.ERROR, message, thrown);
	}

	/**
	 * Log fatal message.
	 * 
	 * @param message The message.
	 */
	public void fatal(final String message) {
    	logger.log(WRAPPER_NAME, Level.FATAL, message, null);
	}

	/**
	 * Log fatal message.
	 * 
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void fatal(final String message, final Throwable thrown) {
    	logger.log(WRAPPER_NAME, Level.FATAL, message, thrown);
	}
	
	/**
	 * Is debug enabled?
	 * 
	 * @return debug enabled flag.
	 */
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	/**
	 * Is info enabled?
	 * 
	 * @return info enabled flag.
	 */
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	/**
	 * Is level enabled?
	 * 
	 * @param level The level.
	 * 
	 * @return level enabled flag.
	 */
	public boolean isEnabledFor(com.rensafen.scheduler.infrastructure.logging.enumeration.Level level) {
		// An unmapped level converts to null before being handed to log4j.
		return logger.isEnabledFor(level2Log4JLevel(level));
	}

	/**
	 * Log message with level.
	 * 
	 * @param level The level.
	 * @param message The message.
	 */
	public void log(com.rensafen.scheduler.infrastructure.logging.enumeration.Level level, String message) {
		logger.log(WRAPPER_NAME, level2Log4JLevel(level), message, null);
	}

	/**
	 * Log message with level.
	 * 
	 * @param level The level.
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void log(com.rensafen.scheduler.infrastructure.logging.enumeration.Level level, String message, Throwable thrown) {
		logger.log(WRAPPER_NAME, level2Log4JLevel(level), message, thrown);
	}

	/**
	 * Convert logging enumerated type to Log4J Level.
	 * 
	 * @param level Supplied level.
	 * @return appropriate Log4J level.
	 */
	private static org.apache.log4j.Level level2Log4JLevel(final com.rensafen.scheduler.infrastructure.logging.enumeration.Level level) {
        // A null level throws NullPointerException at the switch.
        switch (level) {
            case FATAL:
                return org.apache.log4j.Level.FATAL;
            case ERROR:
                return org.apache.log4j.Level.ERROR;
            case WARN:
                return org.apache.log4j.Level.WARN;
            case INFO:
                return org.apache.log4j.Level.INFO;
            case DEBUG:
                return org.apache.log4j.Level.DEBUG;
            default:
                // Any enum constant beyond these five maps to null, which log4j then receives as
                // the level.
                return null;
        }
	}
}
