package com.rensafen.r2w.ws.wso;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With default JAXB access, name, parentid and path bind through their public getter and setter
 * pairs.
 */
@XmlRootElement
public class Category {

	/**
	 * Bound through the field because there is no setter; the id is given to the constructor.
	 */
	@XmlElement
	protected int id;
	private String name;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int parentid;
	private String path;

	public Category() {
	}

	public Category(int id) {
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

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
