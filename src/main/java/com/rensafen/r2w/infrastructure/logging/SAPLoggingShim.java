/*
 * Adapts the application's Logger interface to an SAP logging Location. Each level method passes a
 * fixed SAP severity to one private log method, which writes a plain trace line when no throwable
 * is given and a throwable trace otherwise. Calls that take a Level first convert it through
 * severity. The enabled checks ask the Location whether that severity would be logged.
 */
package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;
import com.sap.tc.logging.Location;

/**
 * A Logger that writes to an SAP logging Location.
 */
final class SAPLoggingShim implements Logger {

	// the severities of the SAP logging API
	private static final int DEBUG = 500;
	private static final int INFO = 800;
	private static final int WARNING = 900;
	private static final int ERROR = 1000;
	private static final int FATAL = 1100;

	private final Location location;

	SAPLoggingShim(final Location newLocation) {
		location = newLocation;
	}

	public void debug(final String message) {
		log(DEBUG, message, null);
	}

	public void debug(final String message, final Throwable t) {
		log(DEBUG, message, t);
	}

	public void info(final String message) {
		log(INFO, message, null);
	}

	public void info(final String message, final Throwable t) {
		log(INFO, message, t);
	}

	public void warn(final String message) {
		log(WARNING, message, null);
	}

	public void warn(final String message, final Throwable t) {
		log(WARNING, message, t);
	}

	public void error(final String message) {
		log(ERROR, message, null);
	}

	public void error(final String message, final Throwable t) {
		log(ERROR, message, t);
	}

	public void fatal(final String message) {
		log(FATAL, message, null);
	}

	public void fatal(final String message, final Throwable t) {
		log(FATAL, message, t);
	}

	/**
	 * Only debug and info have fixed checks; other levels are checked through isEnabledFor.
	 */
	public boolean isDebugEnabled() {
		return location.beLogged(DEBUG);
	}

	public boolean isInfoEnabled() {
		return location.beLogged(INFO);
	}

	public boolean isEnabledFor(final Level level) {
		return location.beLogged(severity(level));
	}

	public void log(final Level level, final String message) {
		log(severity(level), message, null);
	}

	public void log(final Level level, final String message, final Throwable t) {
		log(severity(level), message, t);
	}

	/**
	 * A null throwable selects logT, so debug(message, null) behaves the same as debug(message).
	 */
	private void log(final int severity, final String message, final Throwable t) {
		if (t == null) {
			location.logT(severity, message);
		} else {
			location.traceThrowableT(severity, message, t);
		}
	}

	private static int severity(final Level level) {
		// Switches on the enum's ordinal against the Level int constants, so the mapping holds
		// only while those constants equal the ordinals; for example, a level whose ordinal equals
		// WARN_INT yields 900.
		switch (level.ordinal()) {
		case Level.FATAL_INT: return FATAL;
		case Level.ERROR_INT: return ERROR;
		case Level.WARN_INT: return WARNING;
		case Level.INFO_INT: return INFO;
		// Any ordinal not matched above is logged at the lowest severity, 500.
		default: return DEBUG;
		}
	}
}
