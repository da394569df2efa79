/*
 * Holds one file format row as a plain bean: extension, description, MIME type, icon file name, a
 * message key and a display priority, all stored as given.
 */
package com.rensafen.r2w.domain.dbo;

/**
 * FormatDBO is the DBO class for a file format (a row of format).
 */
public class FormatDBO {
	/**
	 * -1 until set.
	 */
	private int id = -1;
	/**
	 * Stored exactly as given; no case folding or dot stripping happens here.
	 */
	private String extension;
	private String description;
	private String mimeType;
	private String imageFilename;
	/**
	 * The lower-case k carries into getMessagekey and setMessagekey, so bean-style property
	 * lookups must use the name messagekey.
	 */
	private String messagekey;
	/**
	 * Column display_priority; -1 means no priority has been set.
	 */
	private int priority = -1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getImageFilename() {
		return imageFilename;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}

	public String getMessagekey() {
		return messagekey;
	}

	public void setMessagekey(String messagekey) {
		this.messagekey = messagekey;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
