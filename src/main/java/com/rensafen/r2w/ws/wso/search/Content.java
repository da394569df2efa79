package com.rensafen.r2w.ws.wso.search;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Asks for the file itself: format is a file extension, or "default" for the publication's
 * default format.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "content", propOrder = { "format" })
public class Content {

	// Null when built by the no-argument constructor; with field access, JAXB fills this field
	// directly from the element.
	protected String format;

	public Content() {
	}

	public Content(String format) {
		this.format = format;
	}

	public String getFormat() {
		return format;
	}
}
