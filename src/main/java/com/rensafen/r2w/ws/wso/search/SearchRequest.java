package com.rensafen.r2w.ws.wso.search;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A search: the query picks the documents; either the result says which fields to return, or the
 * content says which format of the one matching document to return.
 */
@XmlRootElement(name = "searchRequest")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "searchRequest", propOrder = { "query", "result", "content" })
public class SearchRequest {

	protected Query query;
	protected Result result;
	// Result and content are separate fields; nothing in this class enforces that only one is set.
	protected Content content;

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}
}
