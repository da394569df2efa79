/*
 * Adapts the project's Logger interface onto a Log4J 1.x logger held in a final field. Each level
 * method and both log overloads call logger.log with WRAPPER_NAME as the caller class name and
 * pass a null throwable when none is given. Project levels are converted through level2Log4JLevel,
 * while isDebugEnabled and isInfoEnabled ask the wrapped logger directly.
 */
package com.rensafen.r2w.infrastructure.logging;

import org.apache.log4j.Level;

final class Log4JLoggingShim implements com.rensafen.r2w.infrastructure.logging.api.Logger {
	/**
	 * Log4J skips stack frames up to this class name when it works out the caller location, so the
	 * location it reports is the code that called the shim.
	 */
	private final static String WRAPPER_NAME= Log4JLoggingShim.class.getName();
	private final org.apache.log4j.Logger logger;

	Log4JLoggingShim( org.apache.log4j.Logger newLogger ) {
		this.logger= newLogger;
	}

	public void debug( String message ) {
		this.logger.log( WRAPPER_NAME, Level.DEBUG, message, null );
	}
	public void debug( String message, Throwable t ) {
		this.logger.log( WRAPPER_NAME, Level.DEBUG, message, t );
	}
	public void info( String message ) {
		this.logger.log( WRAPPER_NAME, Level.INFO, message, null );
	}
	public void info( String message, Throwable t ) {
		this.logger.log( WRAPPER_NAME, Level.INFO, message, t );
	}
	public void warn( String message ) {
		this.logger.log( WRAPPER_NAME, Level.WARN, message, null );
	}
	public void warn( String message, Throwable t ) {
		this.logger.log( WRAPPER_NAME, Level.WARN, message, t );
	}
	public void error( String message ) {
		this.logger.log( WRAPPER_NAME, Level.ERROR, message, null );
	}
	public void error( String message, Throwable t ) {
		this.logger.log( WRAPPER_NAME, Level.ERROR, message, t );
	}
	public void fatal( String message ) {
		this.logger.log( WRAPPER_NAME, Level.FATAL, message, null );
	}
	public void fatal( String message, Throwable t ) {
		this.logger.log( WRAPPER_NAME, Level.FATAL, message, t );
	}
	public boolean isDebugEnabled() {
		return this.logger.isDebugEnabled();
	}
	public boolean isInfoEnabled() {
		return this.logger.isInfoEnabled();
	}
	/**
	 * The level is converted by ordinal first, so this answer follows the same mapping that log
	 * uses.
	 */
	public boolean isEnabledFor(com.rensafen.r2w.infrastructure.logging.enumeration.Level level) {
		return this.logger.isEnabledFor( level2Log4JLevel( level ) );
	}
	public void log(com.rensafen.r2w.infrastructure.logging.enumeration.Level level, String message) {
		this.logger.log( WRAPPER_NAME, level2Log4JLevel( level ), message, null );
	}
	public void log(com.rensafen.r2w.infrastructure.logging.enumeration.Level level, String message, Throwable t) {
		this.logger.log( WRAPPER_NAME, level2Log4JLevel( level ), message, t );
	}

	// Maps by ordinal, most severe level first.
	private static Level level2Log4JLevel( com.rensafen.r2w.infrastructure.logging.enumeration.Level level ) {
		// Ordinal 2 returns WARN, for example; an ordinal outside 0 to 4 returns null, and that
		// null is passed on to Log4J unchanged.
		switch ( level.ordinal() ) {
		case 0: return Level.FATAL;
		case 1: return Level.ERROR;
		case 2: return Level.WARN;
		case 3: return Level.INFO;
		case 4: return Level.DEBUG;
		default:
			return null;
		}
	}
}
