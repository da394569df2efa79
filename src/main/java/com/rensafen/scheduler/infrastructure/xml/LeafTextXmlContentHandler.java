package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Leaf handler for XML content; used via BasicLeafTextXmlContentHandler.
 * <P>
 * Extend CommonLeafTextXmlContentHandler for functionality sufficient for most
 * classes.
 * 
 */
public interface LeafTextXmlContentHandler {
	static final Versions VERSION_LTXCH = Versions.register(
			LeafTextXmlContentHandler.class,
			"(C) Copyright 2005-2015 Example Vendor Ltd., Sampletown, Exampleland",
			"$Id: LeafTextXmlContentHandler.java 80333 2015-01-01 21:40:00Z jdoe $");

	/**
	 * Receives the parser locator before parsing starts so handlers can report positions.
	 */
	public void setDocumentLocator(final Locator newDocumentLocator);

	public void startParentElement(StartElementEvent startElementEvent)
			throws SAXException;

	/**
	 * Called only for elements that had at least one child element.
	 */
	public void endParentElement(EndElementEvent endElementEvent) throws SAXException;

	/**
	 * @param text
	 *            The element text value or name/value construct, if present
	 */
	public void leafElement(final StartElementEvent startElementEvent,
			final CharSequence text) throws SAXException;

	public void handleMixedContent(CharSequence text) throws SAXException;
}
