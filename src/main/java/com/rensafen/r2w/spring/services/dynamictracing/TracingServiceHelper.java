/*
 * Validates a dynamic trace specification made of category=level pairs separated by semicolons or
 * commas. Each category is normalised against a package prefix that is fixed once at class load.
 * The check either returns true or throws IllegalArgumentException.
 */
package com.rensafen.r2w.spring.services.dynamictracing;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;
import com.rensafen.r2w.infrastructure.text.Escape;

public class TracingServiceHelper {
	private static Logger logger = LoggerFactory.getRegisteredLogger(TracingServiceImpl.class, "(C) Copyright 2016 Example Software Ltd., Exampleville", "$Id$");
	private static String AUTO_PREFIX;
	
	static {
		// The prefix follows the package of the imported LoggerFactory, whose name begins with
		// com.rensafen.r2w., so AUTO_PREFIX takes that value here.
		if (LoggerFactory.class.getName().startsWith("com.rensafen.scheduler.")) {
			AUTO_PREFIX = "com.rensafen.scheduler.";
		} else if (LoggerFactory.class.getName().startsWith("com.rensafen.r2w.")) {
			AUTO_PREFIX = "com.rensafen.r2w.";
		} else {
			AUTO_PREFIX = "com.rensafen.";
		}
	}
	
	public static boolean isTraceStringValid(String traceString) {
		// Example: "db=DEBUG, ui=INFO" splits into two entries, and "db" becomes
		// com.rensafen.r2w.db with the level text DEBUG.
		String[] traceStringSplit = traceString.split("[;,]");
		int numTraces = traceStringSplit.length;
		String[] categories = new String[numTraces];
		Level[] levels = new Level[numTraces];
		for (int i = 0; i < numTraces; i++) {
			String[] equalsSplit = traceStringSplit[i].split(Escape.REGEX.escape("="));
			logger.debug("Parsing '" + traceStringSplit[i] + "'");
			categories[i] = equalsSplit[0];
			if (categories[i] != null) {
				categories[i] = categories[i].trim().toLowerCase();
			}
			// Categories are lowercased first and are never auto-prefixed when sensitive; they
			// must already name a category under AUTO_PREFIX, using letters, digits and dots.
			if (categories[i].startsWith("sensitive")) {
				if (!categories[i].matches("sensitive." + AUTO_PREFIX + "[a-zA-Z0-9\\.]+")) {
					throw new IllegalArgumentException("Illegal sensitive category " + categories[i]);
				}
			} else if (categories[i].startsWith(AUTO_PREFIX) || categories[i].startsWith("com.rensafen.test.")) {
				// Already fully qualified
			} else {
				categories[i] = AUTO_PREFIX + categories[i];
			}
			// An entry without '=', such as "db", fails here after normalisation, so the message
			// shows the prefixed category name.
			if ((equalsSplit.length == 1) || (equalsSplit[1] == null)) {
				throw new IllegalArgumentException("Unable to parse " + categories[i]);
			}
			levels[i] = Level.valueOf(equalsSplit[1].trim());
		}
		for (int i = 0; i < numTraces; i++) {
			if (levels[i] == null) {
				throw new IllegalArgumentException("Unable to parse, or illegal level " + traceStringSplit[i]);
			}
		}
		return true;
	}
}
