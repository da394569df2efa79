/*
 * Carries one support database request and its outcome. The input fields (name, control flag, SQL
 * text, catalog and row limit) arrive either through JSON binding or through the nested Assembler.
 * In JSON, isControl and queryString map onto controlQuery and query. The DAO then writes the
 * wrapped SQL into revisedQuery, and writes results into columns and data: each column is a map
 * with key "name", and each row maps a column to its string value. The limit is held between 1 and
 * QUERY_LIMIT by both its setter and its getter.
 */
package com.rensafen.r2w.support.database;

import com.google.gson.annotations.SerializedName;
import com.rensafen.r2w.domain.bo.CatalogBO;

import java.util.List;
import java.util.Map;

public class SupportDatabaseQuery {

	/**
	 * Upper bound and default for the row limit; a request can lower it but never raise it.
	 */
	public static final int QUERY_LIMIT = 500;

	private String name;
	@SerializedName("isControl")
	private boolean controlQuery;
	@SerializedName("queryString")
	private String query;
	private CatalogBO catalog;
	private int queryLimit = QUERY_LIMIT;
	private String revisedQuery;
	private boolean checkQuery = false;
	private boolean invalidQuery = false;
	private boolean invalidCatalog = false;
	private String queryError;
	private List<Map<String, String>> columns;
	private List<Map<String, String>> data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isControlQuery() {
		return controlQuery;
	}

	public void setControlQuery(boolean controlQuery) {
		this.controlQuery = controlQuery;
	}

	public String getQuery() {
		return query;
	}

	/**
	 * Private, so outside this class the SQL text is set only by the Assembler or by JSON binding,
	 * which writes fields directly.
	 */
	private void setQuery(String query) {
		this.query = query;
	}

	public CatalogBO getCatalog() {
		return catalog;
	}

	public void setCatalog(CatalogBO catalog) {
		this.catalog = catalog;
	}

	public int getQueryLimit() {
		// Repeats the clamp because the field can be filled without the setter, for example by
		// JSON binding; a bound 0 or 900 reads back as 500. The corrected value is written back,
		// so hashCode and equals, which read the field directly, can differ before and after the
		// first call.
		if (queryLimit <= 0 || queryLimit > QUERY_LIMIT) {
			queryLimit = QUERY_LIMIT;
		}
		return queryLimit;
	}

	public void setQueryLimit(int queryLimit) {
		// Values outside 1..500 are replaced rather than rejected: 0 gives 500, 1000 gives 500,
		// and 20 stays 20.
		if (queryLimit <= 0 || queryLimit > QUERY_LIMIT) {
			this.queryLimit = QUERY_LIMIT;
		} else {
			this.queryLimit = queryLimit;
		}
	}

	public String getRevisedQuery() {
		return revisedQuery;
	}

	public void setRevisedQuery(String revisedQuery) {
		this.revisedQuery = revisedQuery;
	}

	public boolean isCheckQuery() {
		return checkQuery;
	}

	public void setCheckQuery(boolean checkQuery) {
		this.checkQuery = checkQuery;
	}

	public String getQueryError() {
		return queryError;
	}

	public void setQueryError(String queryError) {
		this.queryError = queryError;
	}

	public boolean isInvalidCatalog() {
		return invalidCatalog;
	}

	public void setInvalidCatalog(boolean invalidCatalog) {
		this.invalidCatalog = invalidCatalog;
	}

	public boolean isInvalidQuery() {
		return invalidQuery;
	}

	public void setInvalidQuery(boolean invalidQuery) {
		this.invalidQuery = invalidQuery;
	}

	public List<Map<String, String>> getColumns() {
		return columns;
	}

	public void setColumns(List<Map<String, String>> columns) {
		this.columns = columns;
	}

	public List<Map<String, String>> getData() {
		return data;
	}

	public void setData(List<Map<String, String>> data) {
		this.data = data;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((catalog == null) ? 0 : catalog.hashCode());
		result = prime * result + (checkQuery ? 1231 : 1237);
		result = prime * result + ((columns == null) ? 0 : columns.hashCode());
		result = prime * result + (controlQuery ? 1231 : 1237);
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		result = prime * result + (invalidCatalog ? 1231 : 1237);
		result = prime * result + (invalidQuery ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((query == null) ? 0 : query.hashCode());
		result = prime * result + ((queryError == null) ? 0 : queryError.hashCode());
		result = prime * result + queryLimit;
		result = prime * result + ((revisedQuery == null) ? 0 : revisedQuery.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SupportDatabaseQuery other = (SupportDatabaseQuery) obj;
		if (catalog == null) {
			if (other.catalog != null)
				return false;
		} else if (!catalog.equals(other.catalog))
			return false;
		if (checkQuery != other.checkQuery)
			return false;
		if (columns == null) {
			if (other.columns != null)
				return false;
		} else if (!columns.equals(other.columns))
			return false;
		if (controlQuery != other.controlQuery)
			return false;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (invalidCatalog != other.invalidCatalog)
			return false;
		if (invalidQuery != other.invalidQuery)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (query == null) {
			if (other.query != null)
				return false;
		} else if (!query.equals(other.query))
			return false;
		if (queryError == null) {
			if (other.queryError != null)
				return false;
		} else if (!queryError.equals(other.queryError))
			return false;
		if (queryLimit != other.queryLimit)
			return false;
		if (revisedQuery == null) {
			if (other.revisedQuery != null)
				return false;
		} else if (!revisedQuery.equals(other.revisedQuery))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Includes columns and data in full, so the text grows with the number of result rows.
		return "SupportDatabaseQuery [name=" + name + ", controlQuery=" + controlQuery + ", query=" + query + ", catalog=" + catalog + ", queryLimit=" + queryLimit + ", revisedQuery="
				+ revisedQuery + ", checkQuery=" + checkQuery + ", invalidQuery=" + invalidQuery + ", invalidCatalog=" + invalidCatalog + ", queryError=" + queryError + ", columns="
				+ columns + ", data=" + data + "]";
	}

	/**
	 * Fluent builder over one SupportDatabaseQuery instance; each method sets a field through the
	 * class's setters and returns the builder for chaining.
	 */
	public static class Assembler {
		private SupportDatabaseQuery query;

		public Assembler() {
			super();
			this.query = new SupportDatabaseQuery();
		}

		/**
		 * The limit passes through setQueryLimit, so an out-of-range value becomes 500.
		 */
		public Assembler(boolean controlQuery, String query, CatalogBO catalog, int queryLimit) {
			this();
			this.query.setControlQuery(controlQuery);
			this.query.setQuery(query);
			this.query.setCatalog(catalog);
			this.query.setQueryLimit(queryLimit);
		}

		/**
		 * Copy constructor: copies every field, but the catalog, column list and data list are
		 * shared by reference with the source, so a change to one list is seen by both queries.
		 */
		public Assembler(SupportDatabaseQuery supportDatabaseQuery) {
			this();
			this.query.setName(supportDatabaseQuery.getName());
			this.query.setControlQuery(supportDatabaseQuery.isControlQuery());
			this.query.setQuery(supportDatabaseQuery.getQuery());
			this.query.setCatalog(supportDatabaseQuery.getCatalog());
			// getQueryLimit on the source may first correct the source's own stored limit.
			this.query.setQueryLimit(supportDatabaseQuery.getQueryLimit());
			this.query.setRevisedQuery(supportDatabaseQuery.getRevisedQuery());
			this.query.setCheckQuery(supportDatabaseQuery.isCheckQuery());
			this.query.setQueryError(supportDatabaseQuery.getQueryError());
			this.query.setInvalidCatalog(supportDatabaseQuery.isInvalidCatalog());
			this.query.setInvalidQuery(supportDatabaseQuery.isInvalidQuery());
			this.query.setColumns(supportDatabaseQuery.getColumns());
			this.query.setData(supportDatabaseQuery.getData());
		}

		public Assembler isControlQuery(boolean controlQuery) {
			this.query.setControlQuery(controlQuery);
			return this;
		}

		public Assembler query(String query) {
			this.query.setQuery(query);
			return this;
		}

		public Assembler catalog(CatalogBO catalog) {
			this.query.setCatalog(catalog);
			return this;
		}

		public Assembler queryLimit(int queryLimit) {
			this.query.setQueryLimit(queryLimit);
			return this;
		}

		public Assembler revisedQuery(String revisedQuery) {
			this.query.setRevisedQuery(revisedQuery);
			return this;
		}

		public Assembler isCheckQuery(boolean checkQuery) {
			this.query.setCheckQuery(checkQuery);
			return this;
		}

		public Assembler queryError(String queryError) {
			this.query.setQueryError(queryError);
			return this;
		}

		public Assembler isInvalidCatalog(boolean invalidCatalog) {
			this.query.setInvalidCatalog(invalidCatalog);
			return this;
		}

		public Assembler isInvalidQuery(boolean invalidQuery) {
			this.query.setInvalidQuery(invalidQuery);
			return this;
		}

		public Assembler columns(List<Map<String, String>> columns) {
			this.query.setColumns(columns);
			return this;
		}

		public Assembler data(List<Map<String, String>> data) {
			this.query.setData(data);
			return this;
		}

		/**
		 * Returns the same instance on every call rather than a copy, so later builder calls still
		 * change an already assembled query.
		 */
		public SupportDatabaseQuery assemble() {
			return query;
		}
	}
}
