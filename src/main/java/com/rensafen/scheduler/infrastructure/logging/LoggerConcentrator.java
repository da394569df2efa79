package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

/** Logger that forwards all calls to an underlying logger. */
public abstract class LoggerConcentrator implements com.rensafen.scheduler.infrastructure.logging.api.Logger {
	/**
	 * Get the internal logger.
	 * 
	 * @return  Underlying logger object
	 */
	protected abstract com.rensafen.scheduler.infrastructure.logging.api.Logger getLogger();
	
	/**
	 * Log debug message.
	 * 
	 * @param message The message.
	 */
	public void debug(final String message) {
		// Every level-specific method funnels into the three-argument log, so a subclass's logger
		// sees a single entry point.
		getLogger().log(Level.DEBUG, message, null);
	}
	
	/**
	 * Log debug message.
	 * 
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void debug(final String message, final Throwable thrown) {
		getLogger().log(Level.DEBUG, message, thrown);
	}
	
	/**
	 * Log informational message.
	 * 
	 * @param message The message.
	 */
	public void info(final String message) {
		getLogger().log(Level.INFO, message, null);
	}
	
	/**
	 * Log informational message.
	 * 
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void info(final String message, final Throwable thrown) {
		getLogger().log(Level.INFO, message, thrown);
	}
	
	/**
	 * Log warning message.
	 * 
	 * @param message The message.
	 */
	public void warn(final String message) {
		getLogger().log(Level.WARN, message, null);
	}
	
	/**
	 * Log warning message.
	 * 
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void warn(final String message, final Throwable thrown) {
		getLogger().log(Level.WARN, message, thrown);
	}

	/**
	 * Log error message.
	 * 
	 * @param message The message.
	 */
	public void error(final String message) {
		getLogger().log(Level.ERROR, message, null);
	}
	
	/**
	 * Log error message.
	 * 
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void error(final String message, final Throwable thrown) {
		getLogger().log(Level.ERROR, message, thrown);
	}

	/**
	 * Log fatal message.
	 * 
	 * @param message The message.
	 */
	public void fatal(final String message) {
		getLogger().log(Level.FATAL, message, null);
	}
	
	/**
	 * Log fatal message.
	 * 
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void fatal(final String message, final Throwable thrown) {
		getLogger().log(Level.FATAL, message, thrown);
	}

	/**
	 * Is debug enabled?
	 * 
	 * @return debug enabled flag.
	 */
	public boolean isDebugEnabled() {
		// The level checks are forwarded as-is rather than derived, so they always reflect the
		// underlying logger.
		return getLogger().isDebugEnabled();
	}
	
	/**
	 * Is info enabled?
	 * 
	 * @return info enabled flag.
	 */
	public boolean isInfoEnabled() {
		return getLogger().isInfoEnabled();
	}

	/**
	 * Is level enabled?
	 * 
	 * @param level The level.
	 * 
	 * @return level enabled flag.
	 */
	public boolean isEnabledFor(final Level level) {
		return getLogger().isEnabledFor(level);
	}
	
	/**
	 * Log message with level.
	 * 
	 * @param level The level.
	 * @param message The message.
	 */
	public void log(final Level level, final String message) {
		// Passes a null throwable so the two-argument form behaves exactly like the three-argument
		// one.
		getLogger().log(level, message, null);
	}

	/**
	 * Log message with level.
	 * 
	 * @param level The level.
	 * @param message The message.
	 * @param thrown The throwable.
	 */
	public void log(final Level level, final String message, final Throwable thrown) {
		// getLogger() is called anew on each method, so a subclass may switch the target logger
		// between calls.
		getLogger().log(level, message, thrown);
	}
}
