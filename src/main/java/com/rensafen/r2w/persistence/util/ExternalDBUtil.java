/*
 * Runs ad hoc JDBC work against external databases that are described only by a driver class, URL
 * and credentials: single-value and two-column lookups, a row count for a named table, a
 * connection test, and a check for known schema tables. Each public method loads the driver, opens
 * its own R2WConnection and closes it in a finally block, so no connection is shared between
 * calls. Most SQL failures are logged and swallowed, and the caller gets an empty or default
 * result. Only the schema check turns SQL errors into R2WGenericException.
 */
package com.rensafen.r2w.persistence.util;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.dbo.VirtualTableDBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.utility.R2WGenericException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.utility.AesEncrypter;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ExternalDBUtil {
	private static Logger logger = LoggerFactory.getRegisteredLogger(ExternalDBUtil.class, "(C) Copyright 2014 Example Software Ltd., Sample City",
	"$Id$");;
	/**
	 * Passed to PreparedStatementLoggable as the owning class of each statement that
	 * areTablesPresent runs.
	 */
	private static final Class<ExternalDBUtil> thisClass = ExternalDBUtil.class;
	/**
	 * Each query filters on a negative unique id, so it only has to parse and run against the
	 * expected tables and columns. No rows are read.
	 */
	private static final String[] R2W_CONTROL_SCHEMA_STMTS = new String[]{"select A_MINOPENTIME from JCS_JOB0 where A_UNIQUEID < 0",
				"select A_CURSTATUSEN from JCS_PROCSERVER0 where A_UNIQUEID < 0",
				"select A_EXECUTIONSIZE from JCS_QUEUE0 where A_UNIQUEID < 0",
		"select A_GRANTABLE from JCS_SUBJECT0 where A_UNIQUEID < 0"};
	private static final String[] R2W_CATALOG_SCHEMA_STMTS = new String[]{"select * from aprvrrule", 
			"select * from aprvrruleactnitm",
			"select * from aprvrtmpltdtl",
		"select * from aprvrrulehstry"};

	/**
	 * Runs sqlQuery with variableParameter bound as its single parameter, when it is non-null. The
	 * first column of each row is stored under variableParameter as the key, so later rows
	 * overwrite earlier ones. On multiple rows with exceptionIfMultiple, or on no rows with a null
	 * defaultValue, the thrown SQLException is caught below and logged. The caller then gets the
	 * map as it stood: one value for the multiple-row case, empty for the no-data case.
	 */
	public Map<String, String> executeQueryForValue(String driverClassName, 
			String url, String username, String password, 
			String sqlQuery, String variableParameter, String defaultValue, 
			boolean exceptionIfMultiple) throws R2WException 
	{
		R2WConnection connection = null;
		Map<String, String> rtn = new HashMap<String, String>();
		try 
		{
			Class.forName(driverClassName);
			connection = new R2WConnection( 
				DriverManager.getConnection(url, username, password),
				DatabaseDialect.findByDriver(driverClassName));

			PreparedStatement preparedStatement = connection.prepareStatement(sqlQuery);

			if (variableParameter != null) {
				preparedStatement.setString(1, variableParameter);
			}
			ResultSet resultSet = preparedStatement.executeQuery();
			while (resultSet != null && resultSet.next()) {
				// The map already holding an entry means this is the second or later row.
				if (rtn.size() > 0) {
					if (exceptionIfMultiple) {
						String exceptionMessage = "Multiple value returned for key value '" + 
								variableParameter + "' in SQL string " + sqlQuery;
						logger.error(exceptionMessage);
						throw new SQLException(exceptionMessage);					
					}
				}
				rtn.put(variableParameter, resultSet.getString(1));
			}
			if (rtn.size() <= 0) {
				if (defaultValue == null) { 
					String exceptionMessage = "No data returned for key value '" + 
							variableParameter + "' in SQL string " + sqlQuery;
					logger.error(exceptionMessage);
					throw new SQLException(exceptionMessage);
				}
				else {
					rtn.put(variableParameter, defaultValue);
				}
			}
		}
		catch (ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
		}
		catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}
		finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		return rtn;
	}
	
	/**
	 * Builds an ordered map from the first column (key) to the second column (value), in result
	 * order. maximumRowsReturned of -1 means no limit. Otherwise the loop stops once the map holds
	 * that many distinct keys. A repeated key overwrites its value without growing the map, so
	 * with a limit of 2 and keys A, A, B, three rows are read. exceptionIfMultiple only adds an
	 * error log for a repeated key.
	 */
	public Map<String, String> executeQueryToGetValuesFor2Columns(String driverClassName, 
			String url, String username, String password, 
			String sqlQuery, boolean exceptionIfMultiple, int maximumRowsReturned) throws R2WException 
	{
		R2WConnection connection = null;
		Map<String, String> rtn = new LinkedHashMap<String, String>();
		try 
		{
			Class.forName(driverClassName);
			connection = new R2WConnection(
				DriverManager.getConnection(url, username, password), DatabaseDialect.findByDriver(driverClassName));
			PreparedStatement preparedStatement = connection.prepareStatement(sqlQuery);
			ResultSet resultSet = preparedStatement.executeQuery();
			while (resultSet != null && resultSet.next()
					&& (maximumRowsReturned == -1 || rtn.size() < maximumRowsReturned)) {
				if ( rtn.containsKey(resultSet.getString(1)) && exceptionIfMultiple) {
						String exceptionMessage = "Multiple value returned for key value '" + 
								resultSet.getString(1) + "' in SQL string " + sqlQuery;
						logger.error(exceptionMessage);
				}
				rtn.put(resultSet.getString(1), resultSet.getString(2));
			}
		}
		catch (ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
		}
		catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}
		finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		return rtn;
	}

	/**
	 * Unlike the other methods, the password is passed through AesEncrypter.decrypt before
	 * connecting. The table name is checked against database metadata before it is concatenated
	 * into the count query. An unknown table, or any SQL or driver error, is logged and yields 0.
	 */
	public int executeQueryToGetRecordsCount(String driverClassName, String url, String username,
		String password, String tableName) throws R2WException 
	{
		R2WConnection connection = null;
		int count = 0;
		try
		{
			Class.forName(driverClassName);
			connection = new R2WConnection(
					DriverManager.getConnection(url, username, AesEncrypter.decrypt(password)), DatabaseDialect.findByDriver(driverClassName));
			if (!isExistingTable(connection.getMetaData(), tableName)) {
				throw new SQLException("Table '" + tableName + "' not found");
			}
			PreparedStatement preparedStatement = connection.prepareStatement("select count(*) from " + tableName.trim());
			ResultSet resultSet = preparedStatement.executeQuery();
			while (resultSet != null && resultSet.next()) 
			{
				count = resultSet.getInt(1);
			}
		} 
		catch (ClassNotFoundException e)
		{
			logger.error(e.getMessage(), e);
		} 
		catch (SQLException e)
		{
			logger.error(e.getMessage(), e);
		} finally 
		{
			if (connection != null) 
			{
				try 
				{
					connection.close();
				} catch (SQLException e)
				{
					logger.error(e.getMessage(), e);
				}
			}
		}
		return count;
	}
	
	/**
	 * Accepts table, schema.table / catalog.table, or catalog.schema.table. Splitting with limit
	 * -1 keeps empty trailing parts, so "a.b." counts as three parts. More than three parts
	 * returns false.
	 */
	private static boolean isExistingTable(DatabaseMetaData metaData, String tableName) throws SQLException {
		String[] parts = tableName == null ? new String[0] : tableName.trim().split("\\.", -1);
		if (parts.length < 1 || parts.length > 3) {
			return false;
		}
		String name = parts[parts.length - 1];
		// The metadata search pattern is case-converted the way the database stores unquoted
		// identifiers. Matching on the returned rows is then case-insensitive. For "dbo.orders" on
		// an upper-case store, the search is for ORDERS, and a row matches if its schema or
		// catalog equals dbo.
		String pattern = metaData.storesUpperCaseIdentifiers() ? name.toUpperCase(Locale.ROOT)
				: metaData.storesLowerCaseIdentifiers() ? name.toLowerCase(Locale.ROOT) : name;
		ResultSet tables = metaData.getTables(null, null, pattern, null);
		try {
			while (tables.next()) {
				if (!name.equalsIgnoreCase(tables.getString("TABLE_NAME"))) {
					continue;
				}
				String catalog = tables.getString("TABLE_CAT");
				String schema = tables.getString("TABLE_SCHEM");
				if (parts.length == 1
						|| (parts.length == 2 && (parts[0].equalsIgnoreCase(schema) || parts[0].equalsIgnoreCase(catalog)))
						|| (parts.length == 3 && parts[0].equalsIgnoreCase(catalog) && parts[1].equalsIgnoreCase(schema))) {
					return true;
				}
			}
		} finally {
			tables.close();
		}
		return false;
	}
	
	/**
	 * Returns true only when a connection opens and yields non-null metadata. A failure to close
	 * afterwards also reports false. Any exception, including a missing driver class, is logged
	 * rather than thrown.
	 */
	public boolean validConnection(String driverClassName, String url, String username, String password) throws R2WException {
		R2WConnection connection = null;
		boolean rtn = false;
		
		try {
			Class.forName(driverClassName);
			connection = new R2WConnection(
				DriverManager.getConnection(url, username, password),
				DatabaseDialect.findByDriver(driverClassName));
			DatabaseMetaData metaData = connection.getMetaData();
			if (metaData == null) {
				rtn = false;
			}
			else {
				rtn = true;
			}
		}
		catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		finally {
			try {
				if (connection != null) {
					connection.close();					
				}
			} catch (SQLException e) {
				rtn = false;
			}
		}
		return rtn;
	}

	/**
	 * Executes queries on the control/catalog DB and checks if the tables of either schema are available. 
	 * Missing tables yield false; any other SQLException is rethrown as an R2WGenericException.
	 */
	public boolean isR2WSchema(VirtualTableDBO virtualTableDBO, String password) throws R2WException{
		// Both checks always run, each on its own connection, because the results are combined
		// only after both calls. An exception from the catalog check prevents the control check.
		boolean isCatalog = areTablesPresent(virtualTableDBO, password, R2W_CATALOG_SCHEMA_STMTS);
		boolean isControl =	areTablesPresent(virtualTableDBO, password, R2W_CONTROL_SCHEMA_STMTS);
		
		return isCatalog || isControl;
	}

	/**
	 * Executes each statement in turn and returns true if all succeed. On an SQLException, the
	 * dialect code and error code decide the outcome. A recognised missing-table error returns
	 * false. Anything else is rethrown wrapped.
	 */
	private boolean areTablesPresent(VirtualTableDBO virtualTableDBO, String password, String[] statements) throws R2WException
	{
		PreparedStatementLoggable ps;
		boolean isR2W=true;
		R2WConnection connection = null;
		try {
			Class.forName(virtualTableDBO.getDbDriverClass());
			connection = new R2WConnection(
				DriverManager.getConnection(virtualTableDBO.getDbUrl(), virtualTableDBO.getDbUsername(), password),
				DatabaseDialect.findByDriver(virtualTableDBO.getDbDriverClass()));

			for (String query : statements) 
			{
				ps = new PreparedStatementLoggable(thisClass, connection, query);
				ps.execute();
				ps.close();
			}
		} catch (ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
			throw new R2WGenericException(e);
		}
		catch(SQLException e){
			logger.error(e.getMessage(), e);
			// The dialect is stored as a string and parsed to its numeric code here.
			isR2W = evaluateSQLExceptionForR2WSchema(Integer.parseInt(virtualTableDBO.getDbDialect()),e.getErrorCode());
			if(isR2W){
				throw new R2WGenericException(e);
			}
		}
		finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		return isR2W;
	}

	/**
	 * Evaluate the SQL Exception thrown when tables specific to the R2W schema are not found
	 */
	private boolean evaluateSQLExceptionForR2WSchema(int dbDialect, int errorCode) {
		// Each of the first three clauses pairs one dialect with one driver error code.
		if((dbDialect == DatabaseDialect.SQLServer.getCode() && errorCode == 208) ||
				(dbDialect == DatabaseDialect.Oracle.getCode() && errorCode == 942) ||
				(dbDialect == DatabaseDialect.DB2.getCode() && errorCode == -204) ||
				(dbDialect != DatabaseDialect.SQLServer.getCode() &&
				dbDialect == DatabaseDialect.Oracle.getCode() &&
				dbDialect == DatabaseDialect.DB2.getCode())){
			return false;
		}
		return true;
		
	}
}
