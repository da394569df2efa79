/*
 * Role with a name, description and permission flags, sent over the web service. The id is fixed
 * at construction.
 */
package com.rensafen.r2w.ws.wso;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Role {

	/**
	 * Bound through the field because there is no setter; the id is given to the constructor.
	 */
	@XmlElement
	protected int id;
	/**
	 * Without an accessor type, JAXB binds these three through their getter and setter pairs.
	 */
	private String name;
	private String description;
	private long permissionflags;

	public Role() {
	}

	public Role(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getPermissionflags() {
		return permissionflags;
	}

	public void setPermissionflags(long permissionflags) {
		this.permissionflags = permissionflags;
	}

}
