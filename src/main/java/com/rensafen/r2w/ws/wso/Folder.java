/*
 * Holds one folder's name, path, parent id, own id, flags, description and a failure message,
 * bound as a JAXB root element. Only id carries @XmlElement and has no setter, so it is filled by
 * the int constructor or by JAXB through the field.
 */
package com.rensafen.r2w.ws.wso;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Folder {
	
	private String name;
	private String path;
	private int parentid;
	@XmlElement
	protected int id;
	private boolean personalFolder;
	private boolean hasChildren;
	private String failedResponse;
	private String description;

	public Folder() {

	}

	/**
	 * Sets only id; parentid stays 0 and the flags false until their setters run.
	 */
	public Folder(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public int getParentid() {
		return parentid;
	}

	public int getId() {
		return id;
	}

	public boolean isPersonalFolder() {
		return personalFolder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}


	public void setPersonalFolder(boolean isPersonalFolder) {
		this.personalFolder = isPersonalFolder;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public String getFailedResponse() {
		return failedResponse;
	}

	/**
	 * Stores the message exactly as given; unlike Member, no stack trace is appended.
	 */
	public void setFailedResponse(String failedResponse) {
		this.failedResponse = failedResponse;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
}
