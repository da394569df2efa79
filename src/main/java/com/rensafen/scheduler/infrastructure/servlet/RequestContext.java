package com.rensafen.scheduler.infrastructure.servlet;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.List;

/**
 * Exposes the pass-through pieces gathered while parsing a request.
 */
public interface RequestContext {

	/**
	 * Initialised through static methods so that registration happens when the interface is
	 * initialised.
	 */
	static final String COPYRIGHT_MESSAGE_RC = copyrightMessageRc();

	static final String ID_RC = idRc();

	static String copyrightMessageRc() {
		return Versions.registerCopyright(RequestContext.class, "(C) Copyright 2005-2015 Example Software Corp." );
	}

	static String idRc() {
		return Versions.registerId(RequestContext.class, "$Id: RequestContext.java 80333 2015-01-01 21:40:00Z devuser $");
	}

	public List getPassThroughPieces();

}
