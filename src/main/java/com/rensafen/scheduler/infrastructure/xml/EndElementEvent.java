/*
 * Carries the names of a closing XML tag to a LeafTextXmlContentHandler when a parent element
 * ends.
 */
package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * An ending XML element event, usually sent downstream to a handler.
 *
 */

public class EndElementEvent extends XmlName {
	static final String COPYRIGHT_MESSAGE=Versions.registerCopyright(EndElementEvent.class,"(C) Copyright 2005-2015 Example Vendor Ltd., Sampletown, Exampleland");
	static final String ID=Versions.registerId(EndElementEvent.class,"$Id: EndElementEvent.java 80333 2015-01-01 21:40:00Z jdoe $");
	private final static long serialVersionUID = -5177865549792672413L;

	/**
	 * Package-private constructor, so only classes in this package create end events.
	 */
	EndElementEvent(String initNamespaceUri, String initLocalName, String initQName) {
		super(initNamespaceUri, initLocalName, initQName);
	}
}
