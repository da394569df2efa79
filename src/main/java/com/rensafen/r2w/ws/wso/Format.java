/*
 * Document format sent out over the web service. The id is fixed by the constructor, the other
 * fields are set one at a time, and JAXB reads them straight from the fields.
 */
package com.rensafen.r2w.ws.wso;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Document format sent to web-service clients; only filled in here, so the fields are bound
 * directly.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Format {

	private int id;
	private String extension;
	private String description;
	private String imageFilename;
	private String mimeType;
	private String messagekey;
	private int priority;

	/**
	 * JAXB needs this constructor; with it the id stays 0.
	 */
	public Format() {
	}

	/**
	 * Only constructor that sets the id; the class has no id setter.
	 */
	public Format(int id) {
		this.id = id;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setMessagekey(String messagekey) {
		this.messagekey = messagekey;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

}
