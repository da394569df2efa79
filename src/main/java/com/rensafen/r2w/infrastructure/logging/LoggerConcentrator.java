package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

/**
 This is a forwarding logger class.
 It implements the Logger interface by
 translating all its method calls to log calls
 to an underlying Logger.
 The underlying Logger is presented through
 a protected method.
 The isEnabledFor, isDebugEnabled and isInfoEnabled methods
 route calls to the underlying logger.
**/
public abstract class LoggerConcentrator
	implements com.rensafen.r2w.infrastructure.logging.api.Logger
{
	/**
	 * Called once per log call, so a subclass can return a different logger over time.
	 */
	abstract protected com.rensafen.r2w.infrastructure.logging.api.Logger getLogger();

	public void debug( String message ) {
		// Every convenience method turns into the single three-argument log call, so a subclass's
		// logger only needs log and the enabled checks.
		getLogger().log( Level.DEBUG, message, null );
	}

	public void debug( String message, Throwable t ) {
		getLogger().log( Level.DEBUG, message, t );
	}

	public void info( String message ) {
		getLogger().log( Level.INFO, message, null );
	}

	public void info( String message, Throwable t ) {
		getLogger().log( Level.INFO, message, t );
	}

	public void warn( String message ) {
		getLogger().log( Level.WARN, message, null );
	}

	public void warn( String message, Throwable t ) {
		getLogger().log( Level.WARN, message, t );
	}

	public void error( String message ) {
		getLogger().log( Level.ERROR, message, null );
	}

	public void error( String message, Throwable t ) {
		getLogger().log( Level.ERROR, message, t );
	}

	public void fatal( String message ) {
		getLogger().log( Level.FATAL, message, null );
	}

	public void fatal( String message, Throwable t ) {
		getLogger().log( Level.FATAL, message, t );
	}

	public boolean isDebugEnabled() {
		return getLogger().isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return getLogger().isInfoEnabled();
	}

	public boolean isEnabledFor( Level level ) {
		return getLogger().isEnabledFor( level );
	}

	public void log( Level level, String message ) {
		getLogger().log( level, message, null );
	}

	public void log( Level level, String message, Throwable t ) {
		getLogger().log( level, message, t );
	}
}
