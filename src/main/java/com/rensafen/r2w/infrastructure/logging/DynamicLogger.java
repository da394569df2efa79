package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Date;

/**
 This logger can be declared early in the Java static initialization,
 and can send the logging stream to different writers at run time.
**/
class DynamicLogger
	extends WriterLogger
{
	/**
	 * Written and read only under the monitor of this logger; callers copy both fields in one
	 * synchronized block so they never see a writer from one enable call with a level from
	 * another.
	 */
	private PrintWriter dynamicWriter;
	private Level dynamicLevel;
	private final com.rensafen.r2w.infrastructure.logging.api.Logger staticLogger;

	/**
	 * Read once at class load, so setting the system property later has no effect on thread-local
	 * logging.
	 */
	private static final boolean TLL_ENABLED;
	private static final String TLL_PROPERTY= "com.rensafen.r2w.infrastructure.logging.ThreadLevel";
	static {
		boolean tllEnabled= false;
		try {
			tllEnabled= "true".equals(System.getProperty(TLL_PROPERTY));
		} catch ( Exception e ) {
			System.err.print( new Date() + " Unable to get property " );
			e.printStackTrace();
		}
		TLL_ENABLED= tllEnabled;
	}
	
	public DynamicLogger( String newCategory, com.rensafen.r2w.infrastructure.logging.api.Logger newStaticLogger ) {
		// The inherited writer is null and its level is FATAL, so only the static, dynamic and
		// thread-local paths produce output until a writer is enabled.
		super(null, Level.FATAL, newCategory, true);
		this.staticLogger = newStaticLogger;
	}
	
	public void enableDynamicTrace( PrintWriter newWriter, Level newLevel ) {
		synchronized (this) {
			this.dynamicWriter= newWriter;
			this.dynamicLevel=newLevel;
		}
	}
	
	public void disableDynamicTrace() {
		synchronized (this) {
			this.dynamicWriter= null;
			this.dynamicLevel=null;
		}
	}
	
	@Override
	public boolean isEnabledFor( Level atLevel ) {
		// See if the static logger is enabled for this level
		if (staticLogger != null && staticLogger.isEnabledFor(atLevel))
			return true;
		
		// See if the dynamic logger is enabled for this level
		Level level;
		// Copy under the lock so a concurrent disableDynamicTrace cannot null the level between
		// the null check and compareTo.
		synchronized (this) {
			level= this.dynamicLevel;
		}
		// A more severe level sorts lower, so a dynamic level of WARN enables WARN, ERROR and
		// FATAL but not INFO or DEBUG.
		if (level != null && level.compareTo(atLevel) >= 0)
			return true;
		
		// See if the inherited write level is enabled for this level
		if ( super.isEnabledFor(atLevel) )
			return true;
			
		// See if thread-local logging is enabled for this category.
		boolean result= false;
		if ( TLL_ENABLED )
			result= ThreadLocalLogger.isEnabledFor(getCategory(), atLevel);
		return result;
	}

	public void log(Level atLevel, String message, Throwable t) {
		// The SQL details are folded into the message once, so the static, thread-local and
		// dynamic outputs all carry them.
		if ( t instanceof SQLException )
			message= ExceptionUtil.addSQLExceptionInfo( message, (SQLException) t );
		
		// The static and thread-local loggers receive every call, whatever the dynamic level is;
		// they apply their own filtering.
		if ( this.staticLogger != null )
			this.staticLogger.log(atLevel, message, t);
		
		if ( TLL_ENABLED )
			ThreadLocalLogger.log( getCategory(), atLevel, message, t);

		Level level;
		PrintWriter writer;
		synchronized (this) {
			level= this.dynamicLevel;
			writer= this.dynamicWriter;
		}
		// A null level means dynamic trace is off; the writer is then also null and must not be
		// used.
		if (level==null)
			return;
		
		if (level.compareTo(atLevel) < 0 )
			return;
		
		// Locking the writer itself keeps lines from several loggers that share one writer from
		// interleaving.
		synchronized (writer) {
			log(writer, atLevel, message, t);
		}
	}
}
