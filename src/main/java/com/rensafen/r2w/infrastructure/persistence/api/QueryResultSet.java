/*
 * Declares the reads a query result offers on top of ObjectResultSet: typed column values by
 * index, a lookup from label to index, a null check and column metadata, with getters shaped like
 * those of java.sql.ResultSet.
 */
package com.rensafen.r2w.infrastructure.persistence.api;

import java.math.BigDecimal;
import java.sql.SQLException;

public interface QueryResultSet extends ObjectResultSet
{
	public String getString(int columnIndex) throws SQLException;

	public long getLong(int columnIndex) throws SQLException;

	public int findColumn(String columnLabel) throws SQLException;

	public boolean wasNull() throws SQLException;

	public int getInt(int columnIndex) throws SQLException;

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException;

	public QueryResultSetMetaData getQueryMetaData() throws SQLException;

	public Object getObject(int columnIndex) throws SQLException;

}
