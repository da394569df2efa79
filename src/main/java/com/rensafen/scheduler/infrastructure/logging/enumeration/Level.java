package com.rensafen.scheduler.infrastructure.logging.enumeration;

/**
 * The levels that may occur to log something, most severe first: ordinals are compared, so the
 * order FATAL, ERROR, WARN, INFO, DEBUG is part of the contract.
 */
public enum Level {
	/**
	 * Declaration order sets the ordinals: FATAL is 0 and DEBUG is 4.
	 */
	FATAL, ERROR, WARN, INFO, DEBUG
}
