/*
 * Shared database constants: JDBC driver class names, dialect names and validation queries (all
 * deprecated), vendor error codes for each database, lowercase tokens for SQL operations, and
 * connection-pool idle settings. Every field is a static final primitive or String constant, so
 * the compiler inlines these values into callers, and changing one means recompiling the code that
 * uses it.
 */
package com.rensafen.utility;

public class RWCoreConstants {
	
	@Deprecated
	public static final String SQLSERVER_DRIVER_CLASS = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	
	@Deprecated
	public static final String ORACLE_DRIVER_CLASS = "oracle.jdbc.driver.OracleDriver";
	
	@Deprecated
	public static final String H2_DRIVER_CLASS = "org.h2.Driver";
	
	@Deprecated
	public static final String SQLSERVER_DIALECT = "sqlserver";
	
	@Deprecated
	public static final String ORACLE_DIALECT = "oracle";
	
	@Deprecated
	public static final String H2_DIALECT = "h2";
	
	/**
	 * Each database uses its own number for the same kind of error; for example, a duplicate key
	 * is 2627 on SQL Server, 1 on Oracle and 23505 on H2.
	 */
	public static final int SQL_SERVER_DUPLICATE_ERROR_CODE = 2627;
	public static final int ORACLE_DUPLICATE_ERROR_CODE = 1;
	public static final int ORACLE_IO_ERROR_CODE = 17002;
	public static final int SQL_SERVER_IO_ERROR_CODE = 0;
	public static final int ORACLE_INVALID_TABLE_NAME = 942;
	public static final int SQL_SERVER_INVALID_LOGIN_CODE = 18456;
	public static final int SQL_SERVER_INVALID_TABLE_NAME = 208; 
	public static final int SQL_SERVER_CANNOT_ACCESS_DATABASE = 4060; 
	public static final int H2_DUPLICATE_ERROR_CODE = 23505;
	public static final int DB2_INVALID_TABLE_NAME = -204;
	
	public static final String CONCAT = "concat";
	public static final String DUMMY_TABLE_FROM= "dummytablefrom";
	public static final String EMPTY_STRING_NULL_CHECK= "emptystringnullcheck";
	public static final String SUBSTRING = "substring";
	public static final String STRING_LENGTH = "length";

	@Deprecated
	public static final String SQLSERVER_VALIDATION_QUERY = " select 'test connection'";
	
	@Deprecated
	public static final String ORACLE_VALIDATION_QUERY = " select 1 from dual ";
	
	@Deprecated
	public static final String H2_VALIDATION_QUERY = " select 'test connection'";
	
	public static final boolean TEST_WHILE_IDLE = true;
	/**
	 * 86400000 milliseconds is 24 hours (24 × 60 × 60 × 1000).
	 */
	public static final long MIN_EVITABLE_IDLE_TIME_MILLIS=86400000;

	public static final int ORACLE_SERVER_INVALID_LOGIN_CODE = 1017;
}
