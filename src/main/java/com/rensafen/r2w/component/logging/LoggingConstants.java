package com.rensafen.r2w.component.logging;

/**
 * The interface for logging constants.
 */
public interface LoggingConstants {
	
	/**
	 * Type codes for the statistics logger; the values are distinct and must stay so.
	 */
	int STAT_LOGGER_TYPE_LICENSE_COUNT = 1;
	int STAT_LOGGER_USER_LICENSE_COUNT = 2;
	int STAT_LOGGER_CONCURRENT_USER_VIOLATION = 3;
}
