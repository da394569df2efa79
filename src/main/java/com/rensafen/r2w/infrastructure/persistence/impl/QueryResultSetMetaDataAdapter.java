/*
 * Adapts a JDBC ResultSetMetaData to the QueryResultSetMetaData interface by passing each call
 * unchanged to the wrapped object, so column indexes keep JDBC's 1-based numbering and any
 * SQLException goes straight to the caller.
 */
package com.rensafen.r2w.infrastructure.persistence.impl;

import com.rensafen.r2w.infrastructure.logging.Versions;
import com.rensafen.r2w.infrastructure.persistence.api.QueryResultSetMetaData;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/** Basic implementation of {@link QueryResultSetMetaData}.
*/
public class QueryResultSetMetaDataAdapter implements QueryResultSetMetaData {

	static final Versions VERSION_QueryResultSetMetaDataAdapter =
		Versions.register(QueryResultSetMetaDataAdapter.class, "(C) Copyright 2008-2015 Example Software Ltd., Sampletown", "$Id: QueryResultSetMetaDataAdapter.java 80319 2015-01-01 15:45:23Z jdoe $");

	/**
	 * Set once in the constructor and read by every method for the adapter's whole lifetime.
	 */
	private final ResultSetMetaData metadata;

	public QueryResultSetMetaDataAdapter(ResultSetMetaData newMetaData) {
		metadata = newMetaData;
	}

	public String getColumnClassName(int columnIndex) throws SQLException {
		return metadata.getColumnClassName(columnIndex);
	}

	public int getColumnCount() throws SQLException {
		return metadata.getColumnCount();
	}

	/**
	 * The label is the suggested display title, such as a SQL AS alias, while getColumnName below
	 * returns the column's own name.
	 */
	public String getColumnLabel(int columnIndex) throws SQLException {
		return metadata.getColumnLabel(columnIndex);
	}

	public String getColumnTypeName(int columnIndex) throws SQLException {
		return metadata.getColumnTypeName(columnIndex);
	}

	public String getColumnName(int columnIndex) throws SQLException {
		return metadata.getColumnName(columnIndex);
	}

} //End class
