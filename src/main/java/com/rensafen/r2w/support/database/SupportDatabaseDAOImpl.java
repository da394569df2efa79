/*
 * Runs a support SQL query over a given connection with a row cap and turns the result into string
 * maps. The query text is wrapped in a dialect-specific limiting outer query and executed. The
 * same SupportDatabaseQuery object is then filled with column labels and row data and returned.
 */
package com.rensafen.r2w.support.database;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class SupportDatabaseDAOImpl implements SupportDatabaseDAO {
	private static Logger logger = LoggerFactory.getRegisteredLogger(SupportDatabaseDAOImpl.class, "(C) Copyright 2016 Example Software Ltd., Exampleville",
			"$Id$");
	private static final String DEFAULT_NULL_STR = "(null)";

	@Override
	public SupportDatabaseQuery executeQuery(R2WConnection conn, SupportDatabaseQuery query) throws RWDBSQLException {
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		if (conn.getDatabaseDialect().equals(DatabaseDialect.Oracle)) {
			// Example with limit 500: "select a from t" becomes "select * from ( select a from t )
			// where rownum <= 500". Every non-Oracle dialect gets the top( n ) form over an
			// aliased inline view.
			query.setRevisedQuery(String.format("select * from ( %s ) where rownum <= %s", query.getQuery(), query.getQueryLimit()));
		} else {
			query.setRevisedQuery(String.format("select top( %s ) support_inline_view.* from ( %s ) as support_inline_view", query.getQueryLimit(), query.getQuery()));
		}
		try {
			ps = new PreparedStatementLoggable(SupportDatabaseDAOImpl.class, conn, query.getRevisedQuery());
			rs = ps.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			List<Map<String, String>> columns = new ArrayList<>();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				Map<String, String> column = new HashMap<>();
				String columnName = rsmd.getColumnLabel(i);
				column.put("name", columnName);
				columns.add(column);
			}
			query.setColumns(columns);
			List<Map<String, String>> data = new ArrayList<>();
			while (rs.next()) {
				Map<String, String> row = new HashMap<>();
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					String field = null;
					// BLOB values are not read; the cell holds the type name in parentheses, and
					// SQL NULL becomes "(null)".
					if (rsmd.getColumnType(i) == Types.BLOB) {
						field = "(" + rsmd.getColumnTypeName(i) + ")";
					} else {
						field = rs.getString(i);
						if (rs.wasNull()) {
							field = DEFAULT_NULL_STR;
						}
					}
					// Rows are keyed by getColumnName, while the column list uses getColumnLabel,
					// and two columns with one name leave only the later value in the row map.
					row.put(rsmd.getColumnName(i), field);
				}
				data.add(row);
			}
			query.setData(data);
		} catch (SQLException e) {
			// A SQLException is logged and rethrown wrapped, and the statement is closed in every
			// case.
			logger.error("Error executing support query", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return query;
	}
}
