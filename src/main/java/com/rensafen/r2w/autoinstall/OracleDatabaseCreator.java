/*
 * Connects to an Oracle database with administrator credentials, creates a user account, then
 * grants it session and resource rights. The constructor loads the named JDBC driver and asks
 * DriverManager for a connection, which is kept in the conn field and reused by every later
 * statement. create must be called on a constructed instance. It creates the user before running
 * the grant, because the grant names that user.
 */
package com.rensafen.r2w.autoinstall;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class creates an Oracle user and grants it session and resource rights.
 */
class OracleDatabaseCreator {

	private static Logger logger = LoggerFactory.getRegisteredLogger( OracleDatabaseCreator.class, "(C) Copyright 2014 Example Software Ltd., Exampletown", "$Id$" );

	private Connection conn = null;

	public OracleDatabaseCreator( String dbDriver, String dbURL, String dbAdminUser, String dbAdminPassword ) throws SQLException {
		connect( dbDriver, dbURL, dbAdminUser, dbAdminPassword );
	}

	void connect( String dbDriver, String dbURL, String dbAdminUser, String dbAdminPassword ) throws SQLException {
		logger.debug( "Connect to database as username " + dbAdminUser );

		try {
			// load the JDBC driver class
			Class.forName( dbDriver );

		} catch ( ClassNotFoundException e ) {
			String exception = "Unable to register database driver " + dbDriver;
			logger.error( exception + ": " + e.getMessage(), e );
			// The driver failure is rethrown as an SQLException so that callers handle one checked
			// exception type, and the ClassNotFoundException itself is recorded in the log.
			throw new SQLException( exception );
		}

		conn = DriverManager.getConnection( dbURL, dbAdminUser, dbAdminPassword );
		logger.debug( "connected" );
	}

	void create( String user, String password ) throws SQLException {
		doCreate( user, password );
		doGrant( user );
	}

	void doCreate( String user, String password ) throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			String create = "create user " + user + " identified by " + password + " quota unlimited on users";
			stmt.execute( create );
		} finally {
			// stmt is still null if createStatement throws, so it is checked before being closed,
			// and the close runs whether execute succeeds or fails.
			if ( stmt != null )
				stmt.close();
		}
	}	

	private void doGrant( String user ) throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			String create = "grant CREATE SESSION, RESOURCE to " + user;
			stmt.execute( create );
		} finally {
			if ( stmt != null )
				stmt.close();
		}
	}	
}
