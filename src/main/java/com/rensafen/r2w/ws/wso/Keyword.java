package com.rensafen.r2w.ws.wso;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Keyword name with its values, sent to web-service clients; only filled in here, so the fields
 * are bound directly.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Keyword {

	private int id;
	private String name;
	/**
	 * Each list entry is written as a repeated value element with no wrapper, and a null list
	 * writes nothing.
	 */
	@XmlElement(name = "value")
	private List<KeywordValue> values;

	public Keyword() {
	}

	public Keyword(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValues(List<KeywordValue> values) {
		this.values = values;
	}

}
