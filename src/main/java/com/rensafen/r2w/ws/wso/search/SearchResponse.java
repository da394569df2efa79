package com.rensafen.r2w.ws.wso.search;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The outcome of a search before it is rendered: column headers and rows of text values, the
 * keywords per document id (keyword name to values) and profile names per publication id when
 * those relations were asked for, or the file of a content search.
 */
public class SearchResponse {

	private List<String> columnHeaders;
	private List<List<String>> results;
	/**
	 * Keyed by document id; each inner map goes from keyword name to that document's values.
	 */
	private Map<Integer, Map<String, List<String>>> keyword;
	/**
	 * Keyed by publication id, not document id.
	 */
	private Map<Integer, String> pubprofileNames;
	private File content;

	public List<String> getColumnHeaders() {
		return columnHeaders;
	}

	public void setColumnHeaders(List<String> columnHeaders) {
		this.columnHeaders = columnHeaders;
	}

	public List<List<String>> getResults() {
		return results;
	}

	public void setResults(List<List<String>> results) {
		this.results = results;
	}

	public Map<Integer, Map<String, List<String>>> getKeyword() {
		return keyword;
	}

	public void setKeyword(Map<Integer, Map<String, List<String>>> keyword) {
		this.keyword = keyword;
	}

	public Map<Integer, String> getPubprofileNames() {
		return pubprofileNames;
	}

	public void setPubprofileNames(Map<Integer, String> pubprofileNames) {
		this.pubprofileNames = pubprofileNames;
	}

	public void setContent(File content) {
		this.content = content;
	}

	/**
	 * One column header per keyword name found on any document, sorted by name so the column order
	 * does not depend on map order.
	 */
	public List<String> getAllKeywordNamesAsColumnHeaders(Map<Integer, Map<String, List<String>>> keyword) {
		// TreeSet both sorts and drops names shared by several documents, e.g. {a,b} and {b,c}
		// give [a, b, c].
		TreeSet<String> names = new TreeSet<String>();
		if (keyword != null) {
			for (Map<String, List<String>> keywordsOfDocument : keyword.values()) {
				if (keywordsOfDocument != null) {
					names.addAll(keywordsOfDocument.keySet());
				}
			}
		}
		return new ArrayList<String>(names);
	}

	/**
	 * The keyword names behind the given keyword column headers, without repeats, in header order.
	 */
	public List<String> getAllKeywordNames(List<String> keywordHeaders) {
		// LinkedHashSet keeps the first occurrence of each name, e.g. [b, a, b] gives [b, a]; a
		// null list throws NullPointerException.
		return new ArrayList<String>(new LinkedHashSet<String>(keywordHeaders));
	}

	/**
	 * The values of one keyword on one document; an empty list when the document has none.
	 */
	public List<String> getKeywordValuesByKeywordNameAndDoc(Map<Integer, Map<String, List<String>>> keyword,
			String keywordName, int docId) {
		if (keyword != null) {
			// docId is boxed to Integer for the lookup, matching the map's keys.
			Map<String, List<String>> keywordsOfDocument = keyword.get(docId);
			if (keywordsOfDocument != null && keywordsOfDocument.get(keywordName) != null) {
				// Returns the list held in the map itself, so changes by the caller show in this
				// response.
				return keywordsOfDocument.get(keywordName);
			}
		}
		// The empty list is immutable; adding to it throws UnsupportedOperationException.
		return Collections.emptyList();
	}
}
