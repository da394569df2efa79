/*
 * Stand-in for com.sap.tc.logging.Location of the SAP NetWeaver logging API, which no public
 * registry serves. Only the members that the SAPLoggingShim classes of 004 and 007 call are here;
 * records go to java.util.logging under the location's name.
 */
package com.sap.tc.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Location {

	private final Logger logger;

	private Location(final String name) {
		logger = Logger.getLogger(name);
	}

	public static Location getLocation(final Class clazz) {
		return getLocation(clazz.getName());
	}

	public static Location getLocation(final String name) {
		return new Location(name);
	}

	public boolean beLogged(final int severity) {
		return logger.isLoggable(toLevel(severity));
	}

	public void logT(final int severity, final String message) {
		logger.log(toLevel(severity), message);
	}

	public void traceThrowableT(final int severity, final String message, final Throwable throwable) {
		logger.log(toLevel(severity), message, throwable);
	}

	// severities: DEBUG 500, INFO 800, WARNING 900, ERROR 1000, FATAL 1100
	private static Level toLevel(final int severity) {
		if (severity >= 1000) return Level.SEVERE;
		if (severity >= 900) return Level.WARNING;
		if (severity >= 800) return Level.INFO;
		return Level.FINE;
	}
}
