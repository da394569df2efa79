package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

/**
 * One value of a keyword; keywordId is the id of the keyword (keywordname) it belongs to.
 */
@Serialize(methods = { "getId", "getKeywordId", "getValue" })
public class KeywordValueBO extends BaseDomain {

	private static final long serialVersionUID = -1218349072735815624L;

	// -1 means no keyword until setKeywordId is called, because the constructor sets only id.
	private int keywordId = -1;
	private String value;

	public int getKeywordId() {
		return keywordId;
	}

	public void setKeywordId(int keywordId) {
		this.keywordId = keywordId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public KeywordValueBO(int id) {
		this.id = id;
	}
}
