/*
 * Immutable position in an XML document: system id, line and column, fixed at construction.
 */
package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * A location in an XML file.
 * 
 */
public final class Location {
	static final Versions VERSION = Versions.register(Location.class,
			"(C) Copyright 2008-2015 Example Vendor Ltd., Sampletown, Exampleland",
			"$Id: Location.java 80333 2015-01-01 21:40:00Z jdoe $");

	private final String systemId;
	private final int lineNumber;
	private final int columnNumber;

	public Location(final String initSystemId, final int initLineNumber,
			final int initColumnNumber) {
		systemId = initSystemId;
		lineNumber = initLineNumber;
		columnNumber = initColumnNumber;
	}

	public final String getSystemId() {
		return systemId;
	}

	public final int getLineNumber() {
		return lineNumber;
	}

	public final int getColumnNumber() {
		return columnNumber;
	}

	public String toString() {
		return new StringBuffer(String.valueOf(getSystemId())).append(':')
				.append(getLineNumber()).append(':').append(getColumnNumber())
				.toString();
	}
}
