/*
 * Describes the result columns by index, giving their count, label, name, type name and Java class
 * name, in the same shape as java.sql.ResultSetMetaData.
 */
package com.rensafen.r2w.infrastructure.persistence.api;

import java.sql.SQLException;

public interface QueryResultSetMetaData
{
    public String getColumnClassName(int column) throws SQLException;

    public int getColumnCount() throws SQLException;

    public String getColumnLabel(int column) throws SQLException;

    public String getColumnTypeName(int column) throws SQLException;

    public String getColumnName(int column) throws SQLException;

}
