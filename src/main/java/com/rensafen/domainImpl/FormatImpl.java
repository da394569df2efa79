/*
 * Holds a file format's data: an id, a display priority, a description, a MIME type, an extension,
 * an image file name and a message key. Two getters give alternate names for the MIME type and the
 * image file name. Fields have package access, so classes in this package can bypass the setters.
 */
package com.rensafen.domainImpl;

import java.util.Map;

public class FormatImpl {
	
	int display_priority;
	String image_filename;
	String description;
	String mime_type;
	String extension;
	String messageKey;
	int id;
	
	/**
	 * Sets the id and display priority to 0 and every string to empty, so string getters return
	 * empty rather than null for a freshly built format.
	 */
	public FormatImpl(){
		display_priority = 0;
		image_filename = "";
		description = "";
		mime_type = "";
		extension = "";
		id = 0;
		messageKey = "";
	}

	/**
	 * The message key comes between extension and id in the parameter order, and the lower-case
	 * parameter name is stored into messageKey; several adjacent parameters share the String type,
	 * so swapped arguments still compile.
	 */
	public FormatImpl(int display_priority, String image_filename,
			String description, String mime_type, String extension,String messagekey , int id) {
		this.display_priority = display_priority;
		this.image_filename = image_filename;
		this.description = description;
		this.mime_type = mime_type;
		this.extension = extension;
		this.messageKey = messagekey;
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}

	public String getMime_type() {
		return mime_type;
	}

	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}

	public int getDisplay_priority() {
		return display_priority;
	}

	public void setDisplay_priority(int display_priority) {
		this.display_priority = display_priority;
	}
	
	/**
	 * Returns the same value as getMime_type, so setting the MIME type also changes the content
	 * type.
	 */
	public String getContentType() {
		return this.getMime_type();
	}
	
	/**
	 * Returns the stored image file name unchanged, the same value getImage_filename gives.
	 */
	public String getImage() {
		return this.getImage_filename();
	}
	
	public Map asMap() {
		return null;
	}

	public void remove() {
	}

	public void store() {
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

}
