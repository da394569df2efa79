package com.rensafen.r2w.ws.wso;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One value of a keyword; keywordId is the id of the keyword name it belongs to.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class KeywordValue {

	private int id;
	/**
	 * Not checked against any Keyword id here; it reads 0 when never set.
	 */
	private int keywordId;
	private String value;

	public KeywordValue() {
	}

	public KeywordValue(int id) {
		this.id = id;
	}

	public void setKeywordId(int keywordId) {
		this.keywordId = keywordId;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
