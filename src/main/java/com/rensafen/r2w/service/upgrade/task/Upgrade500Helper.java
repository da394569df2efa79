/*
 * Finds control-database rows in virtual_table and catalogdbinfo that still name the jTDS driver
 * and builds one parameterized UPDATE per row, which switches the row to the Microsoft SQL Server
 * driver and a rewritten URL. Both compile methods run a fixed select, pass each row's URL and id
 * to getUpdateSql, and collect the non-null results. Rows whose URL the pattern rejects get no
 * UPDATE and keep their old driver. Nothing here writes to the database; callers run the returned
 * SqlQuery objects later.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.SqlQuery;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.util.StringUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Upgrade500Helper {
	/**
	 * The second placeholder binds the row id. The first placeholder binds the new URL, so both
	 * are true bind markers.
	 */
	protected static final String UPDATE_DRIVER_IN_VT_TABLE = "update virtual_table set db_driver_class='com.microsoft.sqlserver.jdbc.SQLServerDriver', db_url=?  where id = ?";
	/**
	 * Same bind order as the virtual_table update: the rewritten URL binds first and the row id
	 * second.
	 */
	protected static final String UPDATE_DRIVER_IN_CATALOGDBINFO_TABLE = "update catalogdbinfo set drivername='com.microsoft.sqlserver.jdbc.SQLServerDriver', url=?  where id = ?";

	/**
	 * Chooses which UPDATE statement getUpdateSql uses and whether the URL gets the
	 * connection-string suffix.
	 */
	private enum Tables {
		virtualTable, catalogdbinfo
	}

	private final static Pattern DB_URL_CONN_PATTERN = Pattern.compile("(.*sqlserver://)(.*[:[\\d]+]*)/(\\w+)");

	/**
	 * Appended only to virtual_table URLs; catalogdbinfo URLs are rewritten without it.
	 */
	private final static String CONNECTION_STRING_PATCH = ";encrypt=true;trustServerCertificate=true";


	/**
	 * Returns an empty list when no virtual_table row uses the jTDS driver. The caller gets one
	 * UPDATE per row whose URL matches the pattern.
	 */
	protected static List<SqlQuery> compileSqlForVirtualTableConversion(R2WConnection controlConnection, Logger logger)
			throws RWDBSQLException {
		logger.debug("Starting compilation process of sql(s) for the virtual table driver config update");
		PreparedStatement ps = null;
		ResultSet rs = null;
		String query = "select db_url, id from virtual_table where db_driver_class = 'net.sourceforge.jtds.jdbc.Driver'";
		List<SqlQuery> sqls = new ArrayList<SqlQuery>();
		try {
			ps = controlConnection.prepareStatement(query);
			rs = ps.executeQuery();
			if (rs.getFetchSize() > 0)
				logger.debug(rs.getFetchSize() + " canditate(s) were found and will be updated.");
			while (rs.next()) {
				SqlQuery sql = getUpdateSql(rs.getString(1), rs.getInt(2), Tables.virtualTable);
				if (sql != null) {
					sqls.add(sql);
				}
			}
		} catch (SQLException e) {
			logger.error("Unable to fetch possible entries in virtual_table: ", e);
			// The SQLException is wrapped so callers deal with one checked type. The finally block
			// closes the result set and statement whether or not the fetch failed.
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		logger.debug("Completed the compilation process");
		return sqls;
	}

	protected static List<SqlQuery> compileSqlForCatalogDbInfoConversion(R2WConnection controlConnection,
			Logger logger) throws RWDBSQLException {
		logger.debug("Starting compilation process of sql(s) for the catalogdbinfo driver config update");
		PreparedStatement ps = null;
		ResultSet rs = null;
		String query = "select url, id from catalogdbinfo where drivername = 'net.sourceforge.jtds.jdbc.Driver'";
		List<SqlQuery> sqls = new ArrayList<SqlQuery>();
		try {
			ps = controlConnection.prepareStatement(query);
			rs = ps.executeQuery();
			while (rs.next()) {
				SqlQuery sql = getUpdateSql(rs.getString(1), rs.getInt(2), Tables.catalogdbinfo);
				// Besides null, this also drops a query whose text is blank, a check the
				// virtual_table path does not make.
				if (sql != null && !StringUtil.isNullOrBlank(sql.getQuery())) {
					sqls.add(sql);
				}
			}
			logger.debug(sqls.size() + " canditate(s) were found and will be updated.");
		} catch (SQLException e) {
			logger.error("Unable to fetch possible entries in virtual_table: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		logger.debug("Completed the compilation process");
		return sqls;
	}

	/**
	 * Returns null when the stored URL does not fit the pattern, for example when properties
	 * follow the database name after a semicolon, so the caller skips that row.
	 */
	private static SqlQuery getUpdateSql(String persistedDbUrl, int id, Tables table) {
		Matcher m = DB_URL_CONN_PATTERN.matcher(persistedDbUrl);
		String sql = "";
		SqlQuery query = null;
		if (m.matches()) {
			String newDbUrl = "jdbc:sqlserver://" + m.group(2) + ";database=" + m.group(3);
			String newDbUrl_VT = "jdbc:sqlserver://" + m.group(2) + ";database=" + m.group(3)
					+ CONNECTION_STRING_PATCH;
			switch (table) {
			case catalogdbinfo:
				sql = UPDATE_DRIVER_IN_CATALOGDBINFO_TABLE;
				query = new SqlQuery(sql, new Object[] { newDbUrl, id });
				break;
			case virtualTable:
				sql = UPDATE_DRIVER_IN_VT_TABLE;
				query = new SqlQuery(sql, new Object[] { newDbUrl_VT, id });
				break;
			}
		}
		return query;
	}
}
