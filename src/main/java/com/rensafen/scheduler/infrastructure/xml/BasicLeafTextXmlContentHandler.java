/*
 * Adapts SAX events into calls on a LeafTextXmlContentHandler that separate leaf elements from
 * parent elements. Each start tag is held as pending; a following start tag proves it a parent,
 * while a following end tag makes it a leaf carrying its text. For <a><b>1</b></a> the delegate
 * sees startParentElement(a), leafElement(b, "1"), endParentElement(a). Non-whitespace text next
 * to child elements goes to handleMixedContent.
 */
package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Implement basic content handler functionality by wrapping text elements
 * inside start and end element events.
 * 
 */
public class BasicLeafTextXmlContentHandler extends BasicContentHandler {
	static final String COPYRIGHT_MESSAGE = Versions
			.registerCopyright(
					BasicLeafTextXmlContentHandler.class,
					"(C) Copyright 2005-2015 Example Vendor Ltd., Sampletown, Exampleland");
	static final String ID = Versions.registerId(
			BasicLeafTextXmlContentHandler.class,
			"$Id: BasicLeafTextXmlContentHandler.java 80333 2015-01-01 21:40:00Z jdoe $");

	private final LeafTextXmlContentHandler leafTextXmlContentHandler;
	private final Logger log;
	/**
	 * Start tag seen but not yet classified; null once it has been reported as leaf or parent.
	 */
	private StartElementEvent pendingStartElementEvent;

	public BasicLeafTextXmlContentHandler(
			final LeafTextXmlContentHandler initLeafTextXmlContentHandler,
			final Logger initLog) {
		leafTextXmlContentHandler = initLeafTextXmlContentHandler;
		log = initLog;
	}

	/**
	 * Empty text counts as ignorable, so empty elements and tags separated only by indentation
	 * pass.
	 */
	private boolean isIgnorableWhitespace(final CharSequence text) {
		for (int i = 0, n = text.length(); i < n; i++) {
			final char c = text.charAt(i);
			if (!Character.isWhitespace(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param qName
	 *            The qualified name, for example, jobset-chain.
	 */
	public void startElement(final String namespaceUri,
			final String localName, final String qName,
			final Attributes attributes) throws SAXException {
		if (pendingStartElementEvent != null) {
			final CharSequence text = getAccumulatedCharacters();
			// Read before super.startElement, which clears the accumulated text.
			if (!isIgnorableWhitespace(text)) {
				leafTextXmlContentHandler.handleMixedContent(text);
			}
			leafTextXmlContentHandler
					.startParentElement(pendingStartElementEvent);
		}
		super.startElement(namespaceUri, localName, qName, attributes);
		// Attributes are copied, since SAX only guarantees the passed object during this callback.
		pendingStartElementEvent = new StartElementEvent(namespaceUri,
				localName, qName, new AttributesImpl(attributes));
	}

	/**
	 * @param qName
	 *            The qualified name, for example, jobset-chain
	 */
	public void endElement(final String namespaceUri, final String localName,
			final String qName) throws SAXException {
		final CharSequence text = getAccumulatedCharacters();
		if (pendingStartElementEvent != null) {
			// An element with no child elements; <c/> yields empty text. The text is the live
			// buffer, cleared by super.endElement below, so the delegate must copy it to keep it.
			leafTextXmlContentHandler.leafElement(pendingStartElementEvent,
					text);
			pendingStartElementEvent = null;
		} else {
			// Text after the last child, such as tail in <a><b/>tail</a>, is mixed content.
			if (!isIgnorableWhitespace(text)) {
				leafTextXmlContentHandler.handleMixedContent(text);
			}
			final EndElementEvent endElementEvent = new EndElementEvent(
					namespaceUri, localName, qName);
			leafTextXmlContentHandler.endParentElement(endElementEvent);
		}
		super.endElement(namespaceUri, localName, qName);
	}

	@Override
	public void setDocumentLocator(final Locator newDocumentLocator) {
		// The delegate receives the locator too, so it can report positions itself.
		leafTextXmlContentHandler.setDocumentLocator(newDocumentLocator);
		super.setDocumentLocator(newDocumentLocator);
	}

	/**
	 * Fails on entities the parser did not expand; not delegated to the leaf
	 * handler.
	 */
	public void skippedEntity(final String name) throws SAXException {
		// The exception carries the current locator so the error names the position.
		final String message = "Parser has not expanded entity: " + name;
		final SAXException exception = new SAXParseException(message,
				getDocumentLocator());
		log.fatal(message, exception);
		throw exception;
	}

	public void processingInstruction(final String target, final String data)
			throws SAXException {
		// Processing instructions are logged and never reach the delegate.
		log
				.info("Ignoring processing instruction: target='" + target
						+ "', data='" + data + '\'');
	}
}
