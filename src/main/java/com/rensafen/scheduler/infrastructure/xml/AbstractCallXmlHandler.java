/*
 * Turns SAX events from an RXML message into call objects, each paired with the message id and
 * response id in force when the call ended. Outside a call, a message element's attributes, or id
 * and response-id children of message-options, set those ids; any other element except data, file
 * and reply opens a call through createCall. Inside a call, each child element's text is collected
 * and passed, unescaped, to setElement, and an end tag with no open property closes the call.
 * Subclasses read the results through the three parallel lists after parsing.
 */
package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.text.Escape;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DefaultHandler implementation for reading RXML documents
 *
 */

abstract public class AbstractCallXmlHandler extends DefaultHandler {
	/**
	 * Call being filled; non-null from its opening tag until its own end tag.
	 */
	private CallBaseBase call = null;
	/**
	 * Text of the property or option element being read; while null, characters() drops incoming
	 * text.
	 */
	private StringBuffer buffer = null;
	/**
	 * Parallel to messageIds and messageResponseIds: entry i of each list belongs to the same
	 * call.
	 */
	private List calls = new LinkedList();
	private List messageIds = new LinkedList();
	private List messageResponseIds = new LinkedList();
	private String messageId;
	private String messageResponseId = null;

	private Logger log = null;

	/**
	 * True between the start and end of message-options, so id and response-id there are read as
	 * message ids rather than opening calls.
	 */
	private boolean inMessageOptions;
	/**
	 * When true, an IllegalArgumentException from setElement is logged as a warning instead of
	 * aborting the parse.
	 */
	private boolean allowUnknownElement = false;

	public AbstractCallXmlHandler(Logger newLog) {
		log = newLog;
	}

	public AbstractCallXmlHandler(Logger newLog, boolean newAllowUnknownElement) {
		log = newLog;
		allowUnknownElement = newAllowUnknownElement;
	}

	abstract protected CallBaseBase createCall(String qName);

	protected List getCalls() {
		return calls;
	}

	protected List getMessageIds() {
		return messageIds;
	}

	protected List getMessageResponseIds() {
		// With no calls parsed, the message-level response id is still returned, as a list entry
		// of its own.
		if (calls.isEmpty() && messageResponseId != null) {
			messageResponseIds.add(messageResponseId);
		}
		return messageResponseIds;
	}

	final public void startElement(String uri, String localName, String qName, Attributes attributes) {
		log.debug("startElement " + qName);
		// Inside a call every start tag begins a new property value.
		if (call != null) {
			// Gewone properties.
			log.debug("startElement: Creating new StringBuffer");
			buffer = new StringBuffer();
		} else {
			if ("message-options".equalsIgnoreCase(qName)) {
				inMessageOptions = true;
			} else if (inMessageOptions) {
				if ("id".equals(qName)) {
					buffer = new StringBuffer();
				} else if ("response-id".equals(qName)) {
					buffer = new StringBuffer();
				}
			} else if (!inMessageOptions && "message".equals(qName)) {
				// An absent attribute sets the field to null, replacing any earlier id.
				messageId = attributes.getValue("id");
				messageResponseId = attributes.getValue("response-id");
			} else {
				// Als de <data>, <file> en <reply> tag begint, moet hij
				// niet interpreteert worden als nieuwe call.
				if ("<data><file><reply>".indexOf("<" + qName + ">") == -1) {
					// Element names are matched whole against the marker string, so data, file and
					// reply are treated as containers, never as calls.
					log.debug("startElement: Creating new call");
					call = createCall(qName);
				}
			}
		}
	}

	/**
	 * Keeps password values out of debug logs.
	 */
	private boolean isPassword(String qName) {
		if ("password".equals(qName) || "encrypted-password".equals(qName)) {
			return true;
		} else {
			return false;
		}
	}

	final public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (call != null) {
			if (buffer != null) {
				// Een property is beëindigd
				String s = Escape.RXML.unEscape(buffer.toString());

				if (log.isDebugEnabled() && !isPassword(qName)) {
					log.debug("endElement: Setting " + qName + " to " + s);
				}
				try {
					call.setElement(qName, s);
				} catch (IllegalArgumentException e) {
					if (allowUnknownElement) {
						log.warn(e.getMessage());
					} else {
						throw e;
					}
				}
				// Clearing the buffer marks the property closed, so the next end tag seen without
				// a new start tag closes the call.
				buffer = null;
			} else {
				// Het einde van de call is bereikt

				log.debug("endElement: Calling handle()");
				// Ids are captured now, so message attributes or options must precede a call to be
				// paired with it.
				calls.add(call);
				messageIds.add(messageId);
				messageResponseIds.add(messageResponseId);
				call = null;
			}
		} else {
			if (inMessageOptions) {
				if ("response-id".equals(qName)) {
					// Option values are taken raw, without the RXML unescaping applied to call
					// properties.
					messageResponseId = buffer.toString();
					buffer = null;
				} else if ("id".equals(qName)) {
					messageId = buffer.toString();
					buffer = null;
				} else if ("message-options".equalsIgnoreCase(qName)) {
					inMessageOptions = false;
				}
			}
		}
	}

	final public void characters(char[] ch, int startFrom, int readNum)
			throws SAXException {
		if (log.isDebugEnabled()) log.debug("characters: ofs=" + startFrom + " len=" + readNum);

		if (buffer != null) {
			buffer.append(ch, startFrom, readNum);
		}
	}
}
