package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * Hands out loggers that write to System.err at a level taken from system properties.
 */
public class ConsoleLoggerFactory implements LoggerFactoryPlugin {

	
	/**
	 * Method to force the factory configured in this class if not set
	 */
	public static void force() {
		// Only fills in the factory property when unset, so an explicit choice always wins.
		if (System.getProperty("logging.loggerfactory") == null) { 
			Class clazz;
			try {
				clazz = Class.forName("com.rensafen.scheduler.infrastructure.logging.ConsoleLoggerFactory");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			System.setProperty("logging.loggerfactory", clazz.getName());
		}
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.LoggerFactoryPlugin#disableLogging()
	 */
	public void disableLogging() {
		// nothing to do
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.LoggerFactoryPlugin#configure(java.lang.String)
	 */
	public void configure(String newConfigurationName) {
		// nothing to configure
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.LoggerFactoryPlugin#getLogger(java.lang.Class)
	 */
	public Logger getLogger(@SuppressWarnings("rawtypes") Class clazz) {
		return this.getLogger(clazz.getName());
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.LoggerFactoryPlugin#getLogger(java.lang.String)
	 */
	public Logger getLogger(String category) {
		Writer err;
		// Each call wraps System.err in a fresh PrintWriter, so loggers from different calls do
		// not share a writer.
		err = new PrintWriter(System.err);
		return new SynchronizedWriterLogger(err, getLevelFor(category), category, true);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.LoggerFactoryPlugin#reconfigure()
	 */
	public void reconfigure() {
		//N.B. re-configuration of logging is not implemented for console
	}

	private static Level getLevelFor(String category) {
		String levelString;
		// Categories under the systemid package read a separate level property from all other
		// categories.
		if (category != null && category.startsWith("com.rensafen.scheduler.infrastructure.systemid.")) {
			levelString = System.getProperty("logging.console.core.level");
		} else {
			levelString = System.getProperty("logging.console.level");
		}
		if (levelString != null) {
			// valueOf on an unknown name throws rather than returning null, so a misspelt property
			// value is caught here and falls back to FATAL.
			try {
				Level level = Level.valueOf(levelString.toUpperCase(Locale.ROOT));
				if (level != null) {
					return level;
				}
			} catch (IllegalArgumentException e) {
				// unknown level name: use the default below
			}
		}
		// With no property set, only FATAL is the default level.
		return Level.FATAL;
	}
}
