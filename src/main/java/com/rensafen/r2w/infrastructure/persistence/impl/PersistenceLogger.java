package com.rensafen.r2w.infrastructure.persistence.impl;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

/**<CODE>PersistenceLogger</CODE> Centralizes all logging 
*calls required in this implementation of 
*<CODE>PersistenceManager</CODE>
*/
public class PersistenceLogger {

	private static final Logger bindLog;
	private static final Logger lockingLog;

	static {
		// The loggers are looked up using the package name minus its final part.
		String packageName = PersistenceLogger.class.getPackage().getName();
		// If the package name has no dot, the whole name is used as the prefix.
		int index = packageName.lastIndexOf(".");
		if (index > -1) {
			packageName = packageName.substring(0, index);
		}

		// Logger names are the parent package plus ".bind", ".locking" or ".jdbc".
		bindLog = LoggerFactory.getNamedLogger(packageName + ".bind");
		lockingLog = LoggerFactory.getNamedLogger(packageName + ".locking");
		jdbcLog = LoggerFactory.getNamedLogger(packageName + ".jdbc");
	}

	public static void bindLog(int index, Object value) {
		if (bindLog.isDebugEnabled()) {
			// The debug check skips building the string when bind logging is off.
			bindLog.debug("setObject(" + index + ", " + value + ") // :" + index);
		}
	}

	public static Logger getLockingLogger() {
		return lockingLog;
	}

	/**
	 * Declared after the static block, yet it is still set there, because the initializer assigns
	 * it by simple name before any read.
	 */
	private static final Logger jdbcLog;

	/** Check if JDBC trace log information should be produced.
	*
	*@return true if the 'jdbc' log is active
	*/
	public static boolean isJDBCLogEnabled() {
		return jdbcLog.isDebugEnabled();
	}

	/**JDBC debug trace.
	*@param message Parameter
	*/
	public static void jdbcLog(String message) {
		jdbcLog.debug(message);
	}

	/** Log a general JDBC error.
	* Extra parameter to allow stack trace in the output as well as a specific message text.
	*
	*@param message Parameter
	*@param throwable Parameter
	*/
	public static void jdbcLog(String message, Throwable throwable) {
		// Logged at error level, so it shows even when the debug trace is off.
		jdbcLog.error(message, throwable);
	}

} // End class PersistenceLogger
