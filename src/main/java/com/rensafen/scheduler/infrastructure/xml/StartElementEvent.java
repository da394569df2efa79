/*
 * Carries the names and attributes of an opening XML tag to a LeafTextXmlContentHandler, either as
 * a parent start or together with the text of a leaf element.
 */
package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import org.xml.sax.Attributes;

/**
 * A starting XML element event, usually sent downstream to a handler.
 * 
 */
public class StartElementEvent extends XmlName {
	static final String COPYRIGHT_MESSAGE=Versions.registerCopyright(StartElementEvent.class,"(C) Copyright 2005-2015 Example Vendor Ltd., Sampletown, Exampleland");
	static final String ID=Versions.registerId(StartElementEvent.class,"$Id: StartElementEvent.java 80333 2015-01-01 21:40:00Z jdoe $");
	private final static long serialVersionUID = 8276674020493865767L;

	/**
	 * Held as given; BasicLeafTextXmlContentHandler passes a copy, so the attributes stay valid
	 * after the SAX callback returns.
	 */
	private final Attributes attributes;

	public StartElementEvent(final String initNamespaceUri,
			final String initLocalName, final String initQName,
			final Attributes initAttributes) {
		super(initNamespaceUri, initLocalName, initQName);
		attributes = initAttributes;
	}

	public Attributes getAttributes() {
		return attributes;
	}
}
