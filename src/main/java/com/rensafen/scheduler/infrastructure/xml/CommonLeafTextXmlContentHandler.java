/*
 * Partial LeafTextXmlContentHandler that keeps the locator handed down by
 * BasicLeafTextXmlContentHandler and turns it into position text or Location values for errors. By
 * default it rejects mixed content by logging the position and throwing, so subclasses only need
 * to handle the element events.
 */
package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Implement basic functionality for XML parsing.
 * 
 */
public abstract class CommonLeafTextXmlContentHandler implements
		LeafTextXmlContentHandler {
	static final String COPYRIGHT_MESSAGE=Versions.registerCopyright(CommonLeafTextXmlContentHandler.class,"(C) Copyright 2005-2015 Example Vendor Ltd., Sampletown, Exampleland");
	static final String ID=Versions.registerId(CommonLeafTextXmlContentHandler.class,"$Id: CommonLeafTextXmlContentHandler.java 80333 2015-01-01 21:40:00Z jdoe $");
	protected final Logger log;
	private Locator documentLocator;

	/**
	 * Passes the cause to the constructor and also sets it through initCause, so it appears both
	 * as the wrapped exception and as the chained cause.
	 */
	protected static SAXParseException buildSAXParseException(
			final String message, final Locator locator, final Exception cause) {
		final SAXParseException e = new SAXParseException(message, locator,
				cause);
		e.initCause(cause);
		return e;
	}

	protected CommonLeafTextXmlContentHandler(final Logger initLog) {
		log = initLog;
	}

	/**
	 * Appends the location information to the given buffer.
	 */
	protected final StringBuffer getLocation(final StringBuffer sb) {
		// Needs a locator to have been set; a null locator gives NullPointerException. Output has
		// the form systemId:line:column.
		return sb
				.append(documentLocator.getSystemId())
				.append(':')
				.append(documentLocator.getLineNumber())
				.append(':')
				.append(documentLocator.getColumnNumber());
	}
	/**
	 * Snapshot of the current position, unaffected by later locator changes; also requires a set
	 * locator.
	 */
	protected final Location getLocation() {
		return new Location(
				documentLocator.getSystemId(), 
				documentLocator.getLineNumber(), 
				documentLocator.getColumnNumber());
	}
	protected final Locator getLocator(){
		return documentLocator;
	}

	public final void setDocumentLocator(final Locator newDocumentLocator) {
		documentLocator = newDocumentLocator;
	}

	public void handleMixedContent(CharSequence text) throws SAXException {
		final SAXException exception = new SAXParseException(
                "Cannot mix element and text content",
                documentLocator);
		final StringBuffer sb = new StringBuffer();
		
		getLocation(sb).append(": unexpected text encountered: ").append((Object) text);
		log.error(sb.toString(),exception);
		throw exception;
	}
}
