package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

/**
 * Minimal sink a logger can forward level, message and throwable to.
 */
public interface DelegateLogger {

	/**
	 * log with Level, Message and Throwable
	 * @param newLevel
	 * @param newMessage
	 * @param newT
	 * @category Base
	 */
	void log(Level newLevel, String newMessage, Throwable newT);
	
	/**
	 * 
	 * @param newLevel
	 * @return true when level is enabled for this Writer
	 * @category Base
	 */
	boolean isEnabledFor(Level newLevel);
	
}
