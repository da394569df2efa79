/*
 * Connects to SQL Server as an administrator, creates a database and then hands its ownership to a
 * given login. The constructor loads the JDBC driver and opens the connection held in conn, which
 * create uses afterwards. create runs both statements on one Statement in order. ALTER
 * AUTHORIZATION must follow CREATE DATABASE because it names the new database, and if the create
 * throws, the ownership change is skipped.
 */
package com.rensafen.r2w.autoinstall;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class creates an SQLServer database and assigns its owner.
 */
class SQLServerDatabaseCreator {

	private static Logger logger = LoggerFactory.getRegisteredLogger( SQLServerDatabaseCreator.class, "(C) Copyright 2014 Example Software Ltd., Exampletown", "$Id$" );

	private Connection conn = null;

	public SQLServerDatabaseCreator( String dbDriver, String dbURL, String dbAdminUser, String dbAdminPassword ) throws SQLException {
		connect( dbDriver, dbURL, dbAdminUser, dbAdminPassword );
	}

	private void connect(String dbDriver, String dbURL, String dbAdminUser, String dbAdminPassword) throws SQLException {
		logger.debug("Connect to database as username " + dbAdminUser);

		try {
			// load the JDBC driver class
			Class.forName( dbDriver );

		} catch ( ClassNotFoundException e ) {
			String exception = "Unable to register database driver " + dbDriver;
			logger.error( exception + ": " + e.getMessage(), e );
			throw new SQLException( exception );
		}

		conn = DriverManager.getConnection(dbURL, dbAdminUser, dbAdminPassword);
		logger.debug( "connected" );
	}

	void create(String database, String owner) throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			String create = "CREATE DATABASE "+database+";";
			stmt.execute( create );

			String setOwner = "ALTER AUTHORIZATION ON DATABASE::"+database+" TO "+owner+";";
			stmt.execute( setOwner );

		} finally {
			// stmt stays null if createStatement throws, so it is checked before closing.
			if ( stmt != null )
				stmt.close();
		}
	}
}
