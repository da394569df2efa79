package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;
import com.rensafen.scheduler.infrastructure.util.ExceptionUtil;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Date;

/**
 * Logger to dynamically enable different logging levels for certain components.
 * Log calls go to an optional static logger, to the thread local logger when enabled,
 * and to a dynamically set writer at a dynamically set level.
 */
//namespace protected!
class DynamicLogger extends WriterLogger {

	private PrintWriter dynamicWriter;
	private Level dynamicLevel;
	private final Logger staticLogger;
	// thread local logger
	private static final boolean TLL_ENABLED;
	private static final String TLL_PROPERTY = "com.rensafen.scheduler.infrastructure.logging.ThreadLevel";
	
	static {
		boolean tllEnabled = false;
		try {
			// Read once at class load; changing the property later has no effect.
			tllEnabled = "true".equals(System.getProperty(TLL_PROPERTY));
		} catch (Exception e) {
			System.err.print(new Date() + " Unable to get property ");
			e.printStackTrace();
		}
		TLL_ENABLED = tllEnabled;
	}
	
	/**
	 * construct a new DynamicLogger
	 * @param newCategory
	 * @param newStaticLogger logger that receives every log call, may be null
	 */
	public DynamicLogger(String newCategory, Logger newStaticLogger) {
		//init with temp value null
		super(null, Level.FATAL, newCategory, true);
		this.staticLogger = newStaticLogger;
	}
	
	/**Start tracing according to the level to the given writer
	 * @param newWriter
	 * @param newLevel
	 */
	public void enableDynamicTrace(PrintWriter newWriter, Level newLevel) {
		// Writer and level are set together under the same monitor that log reads them with, so
		// log never sees one without the other.
		synchronized (DynamicLogger.this) {
			this.dynamicWriter = newWriter;
			this.dynamicLevel = newLevel;			
		}
	}
	
	/**Stop tracing, resume standard logging
	 */
	public void disableDynamicTrace() {
		synchronized (DynamicLogger.this) {
			this.dynamicWriter = null;
			this.dynamicLevel = null;			
		}		
	}
	
	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#isEnabledFor(com.rensafen.scheduler.infrastructure.logging.enumeration.Level)
	 */
	public boolean isEnabledFor(Level atLevel) {
		// Enabled if any route would accept the level: static logger, dynamic trace, own level, or
		// the thread local logger.
		if (this.staticLogger != null && this.staticLogger.isEnabledFor(atLevel)) {
			return true;
		}
		Level level;
		synchronized (DynamicLogger.this) {
			level = this.dynamicLevel;
		}
		if (level != null && level.compareTo(atLevel) >= 0) {	//enabled if the dynamic level admits atLevel
			return true;
		}
		if (super.isEnabledFor(atLevel)) {
			return true;
		}
		boolean result = false;
		if (TLL_ENABLED) {
			result = ThreadLocalLogger.isEnabledFor(this.getCategory(), atLevel);
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#log(com.rensafen.scheduler.infrastructure.logging.enumeration.Level, java.lang.String, java.lang.Throwable)
	 */
	public void log(Level atLevel, String message, Throwable t) {
		if (t instanceof SQLException) {
			// The enriched message is what every route below receives, including the static
			// logger.
			message = ExceptionUtil.addSQLExceptionInfo(message, (SQLException) t);	
		}
		//always to static logger
		if (this.staticLogger != null) {
			this.staticLogger.log(atLevel, message, t);
		}
		if (TLL_ENABLED) {
			ThreadLocalLogger.log(this.getCategory(), atLevel, message, t);
		}
		PrintWriter writer;
		Level level;
		synchronized (DynamicLogger.this) {
			level = this.dynamicLevel;
			writer = this.dynamicWriter;
		}
		// No dynamic trace active, so nothing goes to the dynamic writer.
		if (level == null) {
			return;
		}
		//only log to dynamic writer if the dynamic level allows
		if (level.compareTo(atLevel) < 0) {
			return;
		}
		// Locks on the writer so lines from loggers sharing one writer do not interleave.
		synchronized (writer) {
			log(writer, atLevel, message, t);
		}
	}
}
