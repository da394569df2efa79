/*
 * Immutable holder of one log entry's level, message, optional throwable and capped flag; the
 * constructor stores the four values and the getters return them unchanged.
 */
package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

/**
 This object describes a record written to the logging stream.
**/
public class LogRecord {
	private final Level level;
	private final String message;
	private final Throwable thrown;
	/**
	 * Set only from the constructor argument; nothing in this class computes or reads it.
	 */
	private final boolean capped;
	
	public LogRecord(	Level newLevel, String newMessage, Throwable newThrowable,
					boolean newCapped) {
		this.level        = newLevel;
		this.message      = newMessage;
		this.thrown       = newThrowable;
		this.capped       = newCapped;
	}
	
	public Level getLevel() {
		return this.level;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public Throwable getThrown() {
		return this.thrown;
	}
	
	public boolean isCapped() {
		return this.capped;
	}
}
