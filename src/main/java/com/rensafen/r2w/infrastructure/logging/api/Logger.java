package com.rensafen.r2w.infrastructure.logging.api;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.function.Supplier;

public interface Logger {

	/**
	 * Log a simple debug message.
	 */
	void debug(String message);

	/**
	 * Log a debug message with exception information.
	 */
	void debug(String message, Throwable exception);

	/**
	 * Log a simple info message.
	 */
	void info(String message);

	/**
	 * Log an info message with exception information.
	 */
	void info(String message, Throwable exception);

	/**
	 * Log a simple warn message.
	 */
	void warn(String message);

	/**
	 * Log a warn message with exception information.
	 */
	void warn(String message, Throwable exception);

	/**
	 * Log a simple error message.
	 */
	void error(String message);

	/**
	 * Log an error message with exception information.
	 */
	void error(String message, Throwable exception);

	/**
	 * Log a fatal message.
	 * @param message the message about the problem
	 */
	void fatal(String message);
	
	/**
	 * Log a fatal message with exception information.
	 * @param message the message about the problem
	 * @param exception the exception indicating the cause of the problem
	 */
	void fatal(String message, Throwable exception);

	/**
	 * Checks if DEBUG is enabled.
	 */
	boolean isDebugEnabled();

	/**
	 * Checks if INFO is enabled.
	 */
	boolean isInfoEnabled();
	
	/**
	 * @param level the log level to check against
	 * @return is logging at this level enabled
	 */
	boolean isEnabledFor(com.rensafen.r2w.infrastructure.logging.enumeration.Level level) ;
	
	/**
	 * Logs a message at the specified level
	 * @param level the level
	 * @param message the message
	 */
	public void log(com.rensafen.r2w.infrastructure.logging.enumeration.Level level, String message);
	
	/**
	 * Logs a message an exception at the specified level
	 * @param level the level
	 * @param message the message
	 * @param throwable the Throwable (i.e. throwable or exception) to log
	 */
	public void log (com.rensafen.r2w.infrastructure.logging.enumeration.Level level, String message, Throwable throwable);

	/**
	 * Both constants are computed when the interface is first initialized, so each registration
	 * runs once per class loader.
	 */
	static final String COPYRIGHT_MESSAGE_LOGGER = Versions
			.registerCopyright(Logger.class, "(C) Copyright 2005-2015 Example Corp., Sampletown");

	static final String ID_LOGGER = Versions.registerId(Logger.class,
			"$Id: Logger.java 80318 2015-01-01 15:44:34Z jdoe $");

	// ------------------------- Java 8 specific methods follow ------------------

	default void info(Supplier<String> logMessage) {
		// Any failure while building the message, including from the supplier itself, is caught
		// here so logging can never throw into the caller.
		try {
			// The supplier is only invoked when INFO is enabled, so costly message construction is
			// skipped otherwise.
			if (isInfoEnabled()) {
				info(logMessage.get());
			}
		} catch(Throwable e) {
			// If information generation failed, log the exception but otherwise ignore i.e. don't propagate
			this.error("Logging of debug message failed.", e);
		}
	}

	/**
	 * If building the message fails, the caller's throwable is still logged afterwards so the
	 * original cause is not lost.
	 */
	default void info(Supplier<String> logMessage, Throwable throwable) {
		try {
			if (isInfoEnabled()) {
				info(logMessage.get(), throwable);
			}
		} catch(Throwable e) {
			// If information generation failed, log the exception but otherwise ignore i.e. don't propagate
			this.error("Logging of debug message failed.", e);
			// Make sure we log the original problem
			this.info("Original stacktrace (without message)", throwable);

		}
	}

	/**
	 * The supplier runs only when DEBUG is enabled; a failure inside it is reported at ERROR
	 * instead of propagating.
	 */
	default void debug(Supplier<String> logMessage) {
		try {
			if (isDebugEnabled()) {
				debug(logMessage.get());
			}
		} catch(Throwable e) {
			// If information generation failed, log the exception but otherwise ignore i.e. don't propagate
			this.error("Logging of debug message failed.", e);
		}
	}

	/**
	 * On failure the caller's throwable is logged again at DEBUG with a fixed text, since the
	 * generated message is unavailable.
	 */
	default void debug(Supplier<String> logMessage, Throwable throwable) {
		try {
			if (isDebugEnabled()) {
				debug(logMessage.get(), throwable);
			}
		} catch(Throwable e) {
			// If information generation failed, log the exception but otherwise ignore i.e. don't propagate
			this.error("Logging of debug message failed.", e);
			// Make sure we log the original problem
			this.debug("Original stacktrace (without message)", throwable);
		}
	}

}
