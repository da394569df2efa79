package com.rensafen.r2w.ws.wso;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With default JAXB access, name and dialect bind through their public getter and setter pairs.
 */
@XmlRootElement
public class Catalog {

	/**
	 * Bound through the field because there is no setter; the id is given to the constructor.
	 */
	@XmlElement
	protected int id;
	private String name;
	private String dialect;

	public Catalog() {
	}

	public Catalog(int id) {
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

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

}
