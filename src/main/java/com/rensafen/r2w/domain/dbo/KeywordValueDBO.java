package com.rensafen.r2w.domain.dbo;

/**
 * KeywordValueDBO is the DBO class for one value of a keyword (a row of keywordvalue).
 */
public class KeywordValueDBO {
	private int id = -1;
	/**
	 * Id of the keywordname row this value belongs to. Like id, it is -1 until set.
	 */
	private int keywordNameId = -1;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKeywordNameId() {
		return keywordNameId;
	}

	public void setKeywordNameId(int keywordNameId) {
		this.keywordNameId = keywordNameId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
