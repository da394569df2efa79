/*
 * Base for call objects that are filled one element at a time through setElement and written back
 * out by toXML. The parse helpers convert element text into field values, and the appendXMLEscaped
 * overloads write each field as <name>value</name>, so String, Long and Boolean fields round-trip
 * through the same textual forms.
 */
package com.rensafen.scheduler.infrastructure.xml;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.math.RWLong;
import com.rensafen.scheduler.infrastructure.text.Escape;

/**
 * Root class for XML call parsers.
 */
abstract public class CallBaseBase {
	static final Versions VERSION_AbstractCallBase = Versions.register(
			CallBaseBase.class,
			"(C) Copyright 2007-2015 Example Vendor Ltd., Sampletown, Exampleland",
			"$Id: CallBaseBase.java 81580 2015-03-10 13:08:45Z asmith $");

	protected Long parseLong(final String s) {
		return RWLong.valueOf(s);
	}

	abstract public void setElement(String name, String value);

	abstract public String toXML();

	/**
	 * Only exactly "Y" is true; "y", "N", empty or null all give false, matching the Y/N written
	 * below.
	 */
	protected Boolean parseBoolean(final String s) {
		return "Y".equals(s);
	}

	abstract public String getCallName();

	/**
	 * Should be implemented only in derived calls which are synchronous.
	 */
	public boolean isSynchronous() {
		return false;
	}

	protected String parseString(final String s) {
		return s;
	}

	protected void appendXMLEscaped(final StringBuffer sb, final String name,
			final String value) {
		appendXMLEscaped(sb, name, value, false);
	}

	protected void appendXMLEscaped(final StringBuffer sb, final String name,
			final String value, final boolean optional) {
		// A null optional value is left out; a null required value still writes an empty element,
		// such as <id></id>.
		if (value == null && optional) {
			return;
		}
		// The name is written unescaped, so it must already be a valid tag name.
		sb.append("<");
		sb.append(name);
		sb.append(">");
		if (value != null) {
			sb.append(Escape.RXML.escape(value));
		}
		sb.append("</");
		sb.append(name);
		sb.append(">");
	}

	/**
	 * A Long's text needs no escaping, so it is written as is: 42 gives <name>42</name>.
	 */
	protected void appendXMLEscaped(final StringBuffer sb, final String name,
			final Long value, final boolean optional) {
		if (value == null && optional) {
			return;
		}
		sb.append("<");
		sb.append(name);
		sb.append(">");
		if (value != null) {
			sb.append(value.toString());
		}
		sb.append("</");
		sb.append(name);
		sb.append(">");
	}

	protected void appendXMLEscaped(final StringBuffer sb, final String name,
			final Boolean value, final boolean optional) {
		if (value == null && optional) {
			return;
		}
		sb.append("<");
		sb.append(name);
		sb.append(">");
		if (value != null) {
			if (value.booleanValue()) {
				sb.append("Y");
			} else {
				sb.append("N");
			}
		}
		sb.append("</");
		sb.append(name);
		sb.append(">");
	}
}
