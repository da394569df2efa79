/*
 * Rejects a call that arrived in the wrong message direction by logging it at debug level and
 * throwing.
 */
package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Handler for a message with incorrect direction
 * 
 */
public class IncorrectDirectionHandler {
	private static final Logger log = LoggerFactory.getRegisteredLogger(
			IncorrectDirectionHandler.class,
			"(C) Copyright 2009-2015 Example Vendor Ltd., Sampletown, Exampleland",
			"$Id: IncorrectDirectionHandler.java 80333 2015-01-01 21:40:00Z jdoe $");

	/**
	 * Always throws an IllegalArgumentException naming the call; it never returns normally.
	 */
	public void handle(CallBaseBase call) {
		IllegalArgumentException iae = new IllegalArgumentException(
				"Unhandled message " + call.getCallName()
						+ ": incorrect message direction.");
		log.debug("Unexpected call", iae);
		throw iae;
	}
}
