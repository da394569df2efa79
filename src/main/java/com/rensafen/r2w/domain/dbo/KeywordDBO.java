package com.rensafen.r2w.domain.dbo;

import java.util.List;

/**
 * KeywordDBO is the DBO class for a keyword (a row of keywordname) with its values.
 */
public class KeywordDBO {
	/**
	 * -1 until the id of the keywordname row is set.
	 */
	private int id = -1;
	private String name;
	/**
	 * Null when the values were not read.
	 */
	private List<KeywordValueDBO> values;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored list itself, so changes to it show in this keyword. Check for null before
	 * iterating.
	 */
	public List<KeywordValueDBO> getValues() {
		return values;
	}

	public void setValues(List<KeywordValueDBO> values) {
		this.values = values;
	}
}
