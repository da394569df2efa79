/*
 * URL parser whose allowed forms come from the constructor and whose values stay plain strings.
 */
package com.rensafen.scheduler.infrastructure.servlet;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public class GenericURLParser extends CommonURLParser {

	static final String COPYRIGHT_MESSAGE_GUP =  Versions.registerCopyright(GenericURLParser.class, "(C) Copyright 2005-2015 Example Software Corp.");
	static final String ID_GUP = Versions.registerId(GenericURLParser.class, "$Id: GenericURLParser.java 80333 2015-01-01 21:40:00Z devuser $");
	
	private final String[][] allowedUrlForms;

	public GenericURLParser(final String[][] initAllowedUrlForms) {
		// The array is stored as passed, so later changes by the caller change which forms are
		// accepted.
		allowedUrlForms = initAllowedUrlForms;
	}

	protected String[][] getAllowedUrlForms() {return allowedUrlForms;}

	/**
	 * Any value is accepted for any key.
	 */
	protected Object validateValue(final String keyName, final String keyValue) {return getStringValue(keyValue);}
	
}
