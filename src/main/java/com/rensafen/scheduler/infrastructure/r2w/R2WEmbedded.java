package com.rensafen.scheduler.infrastructure.r2w;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Helper class to know if R2W is running embedded
 * 
 */
public class R2WEmbedded {

	private static final Logger log = LoggerFactory.getRegisteredLogger(R2WEmbedded.class,
			"(C) Copyright 2013-2015 Example Systems Ltd., Sampletown",
			"$Id: R2WEmbedded.java 80333 2015-01-01 21:40:00Z jdoe $");
	
	/**
	 * System property whose presence indicates that we are running 
	 * in an R2W-embedded instance. 
	 */
	private static final String R2WDB_PROPERTIES = "r2wdb.properties";
	
	/**
	 * Only the presence of the property matters, never its value. The caller's logger, if not
	 * null, gets the same debug line as this class's own logger.
	 */
	public static boolean inR2WEmbeddedMode(final Logger aLog) {
		boolean inR2W = false;	// assume not R2W (yet)
		try {
			if (null != System.getProperty(R2WDB_PROPERTIES)) {
				if (null != aLog) {
					aLog.debug("System property " + R2WDB_PROPERTIES + " detected, trying R2W");
				}
				log.debug("System property " + R2WDB_PROPERTIES + " detected, trying R2W");
				inR2W = true;
			}
		} catch (Exception ignored) {
			// A SecurityManager may refuse property access; that counts as not embedded rather
			// than as an error.
			inR2W = false;	// e.g. property access denied
		}
		return inR2W;
	}
	
}
