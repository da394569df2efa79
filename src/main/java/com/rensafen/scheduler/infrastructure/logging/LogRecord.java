package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

/** Log record, for Logging Plug-in. */
public class LogRecord {
    
	/** Log level. */
	private final Level level;
	
	/** Logged message. */
	private final String message;
	
	/** Thrown throwable. */
	private final Throwable thrown;
    
	/** Whether or not the log record is truncated. */
	private final boolean capped;
	
	/**
	 * Constructor.
	 * 
	 * @param newLevel The log level.
	 * @param newMessage The message.
	 * @param newThrowable Any throwable.
	 * @param newCapped Whether or not the log record is truncated.
	 */
	public LogRecord(Level newLevel, String newMessage, Throwable newThrowable, boolean newCapped) {
		// All fields are final; the record does not change once built, though the throwable itself
		// may.
		level		= newLevel;
		message		= newMessage;
		thrown		= newThrowable;
		// Only records what the caller says about truncation; nothing here shortens the message.
		capped		= newCapped;
	}
	
	/**
	 * Get log level.
	 * 
	 * @return  log level.
	 */
	public Level getLevel() {
		return level;
	}

	/**
	 * Get message.
	 * 
	 * @return  message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Get thrown.
	 * 
	 * @return  thrown.
	 */
	public Throwable getThrown() {
		return thrown;
	}
    
	/**
	 * Is capped.
	 * 
	 * @return  true for a truncated log record, false otherwise.
	 */
	public boolean isCapped() {
		return capped;
	}
    
}
