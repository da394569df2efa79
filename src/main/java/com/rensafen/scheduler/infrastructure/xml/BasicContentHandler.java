/*
 * Base SAX handler that keeps the character text seen since the most recent start or end tag and
 * the parser position of the last event. Subclasses that override startElement or endElement must
 * read getAccumulatedCharacters before calling super, because super clears the text.
 */
package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implements basic functionality to handle SAX parsing events.
 * 
 */

public abstract class BasicContentHandler extends DefaultHandler {
	static final Versions VERSION_BCH = Versions.register(
			BasicContentHandler.class,
			"(C) Copyright 2005-2015 Example Vendor Ltd., Sampletown, Exampleland",
			"$Id: BasicContentHandler.java 80333 2015-01-01 21:40:00Z jdoe $");

	private final StringBuffer characterBuffer = new StringBuffer();
	private Locator documentLocator;
	private int lastLine, lastColumn;

	/**
	 * Returns the live buffer, not a copy; its content changes on the next event.
	 */
	protected final CharSequence getAccumulatedCharacters() {
		return characterBuffer;
	}

	private void resetAccumulatedCharacters() {
		characterBuffer.setLength(0);
	}

	public void setDocumentLocator(final Locator newDocumentLocator) {
		documentLocator = newDocumentLocator;
	}

	/**
	 * Copies line and column while the locator is valid, so they stay readable after the callback;
	 * without a locator the previous values remain.
	 */
	protected void updateLocation() {
		if (documentLocator != null) {
			lastLine = documentLocator.getLineNumber();
			lastColumn = documentLocator.getColumnNumber();
		}
	}

	public int getLastLineNumber() {
		return lastLine;
	}

	public int getLastColumnNumber() {
		return lastColumn;
	}

	protected final Locator getDocumentLocator() {
		return documentLocator;
	}

	/**
	 * Drops the locator and any text so no state carries into a later document.
	 */
	public void endDocument() {
		setDocumentLocator(null);
		characterBuffer.setLength(0);
	}

	public void startElement(final String namespaceUri, final String localName,
			final String qName, final Attributes attr) throws SAXException {
		updateLocation();
		resetAccumulatedCharacters();
	}

	public void endElement(final String namespaceUri, final String localName,
			final String qName) throws SAXException {
		updateLocation();
		resetAccumulatedCharacters();
	}

	public void characters(final char[] ch, final int start, final int length) {
		updateLocation();
		characterBuffer.append(ch, start, length);
	}
}
