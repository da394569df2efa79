package com.rensafen.r2w.component.logging.database;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.infrastructure.persistence.PersistenceHandlerFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * This class is used to write activity entries to the catalog database.
 * Unlike ActivityLogger, errors are reported as exceptions.
 **/
public class ActivityDB {

	private static Logger logger = LoggerFactory.getRegisteredLogger( ActivityDB.class, "(C) Copyright 2014 Example Software Ltd., Exampletown", "$Id$" );

	/** Handle to connect to the database. */
	static RWDBHandler _rwdbHandler = new RWDBHandler();

	/** The SQL INSERT statements. */
	public static final String INSERT_ACTIVITY_LOG_WITHOUT_FOLDERID =
			"INSERT INTO activity_log (type, username, activitytime, ipaddress, info) VALUES (?,?,?,?,?) ";
	/**
	 * The folderid column is only included when a folder applies, so -1 means the column is left
	 * to its default.
	 */
	public static final String INSERT_ACTIVITY_LOG_WITH_FOLDERID =
			"INSERT INTO activity_log (type, username, activitytime, ipaddress, info, folderid) VALUES (?,?,?,?,?,?) ";

	/**
	 * This method writes a log entry to the activity_log table
	 * 
	 *  @param catalogId  -  The Id of catalog in which the activity occurred. This determines which database is used.
	 *  @param activityTypeEnum  -  The type (class) of activity
	 *  @param username  -  name of user
	 *  @param activitytime  -  time of entry
	 *  @param ipaddress  -  IP address of user
	 *  @param info  -  additional information on activity.
	 *  @param folderid The id of the folder to which this refers, -1 if not applicable
	 */

	public void insertIntoActivityLog( int catalogId, ActivityTypeDO.ActivityTypeEnum activityTypeEnum, String username, Date activitytime, String ipaddress, String info, int folderid ) throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn;
		try {
			if (_rwdbHandler!=null) {
				conn = _rwdbHandler.getCatalogConnection( catalogId );
			} else {
				conn = PersistenceHandlerFactory.getInstance().getDBHandler().getCatalogConnection( catalogId );
			}
		} catch (R2WException e1) {
			logger.error( e1.getClass().getName() + ": ", e1 );
			throw new RWDBSQLException( e1 );
		}

		PreparedStatement ps = null;

		try {
			// -1 is the "no folder" sentinel; any other value, including 0, is written as a real
			// folder id.
			if ( folderid==-1) {
				ps = conn.prepareStatement( INSERT_ACTIVITY_LOG_WITHOUT_FOLDERID );
			} else {
				ps = conn.prepareStatement( INSERT_ACTIVITY_LOG_WITH_FOLDERID );
			}
			// use a space in place of a missing value
			if (username == null || username.equals("")) {
				username = " ";
			}
			// use a space in place of a missing value
			if (ipaddress == null || ipaddress.equals("")) {
				ipaddress = " ";
			}
			// use a space in place of a missing value
			if (info == null || info.equals("")) {
				info = " ";
			}

			// Oracle and MS SQL have constrained lengths for the info field - truncate
			if (conn.getDatabaseDialect() == DatabaseDialect.Oracle &&
					info.length() > 100) {
				info = info.substring( 0, 100 );
			}
			if (conn.getDatabaseDialect() == DatabaseDialect.SQLServer &&
					info.length() > 255) {
				info = info.substring( 0, 255 );
			}

			// Always have a value for the "type". 
			int activityTypeId = 0;
			// A null type or a type without an id is stored as 0.
			if (activityTypeEnum != null && activityTypeEnum.getId() != null) {
				activityTypeId = activityTypeEnum.getId();
			}

			ps.setInt( 1, activityTypeId );
			ps.setString( 2, username );
			if (activitytime == null) {
				activitytime = Calendar.getInstance().getTime();
			}
			ps.setTimestamp( 3, new Timestamp( activitytime.getTime() ) );
			ps.setString( 4, ipaddress );
			ps.setString( 5, info );
			if ( folderid!=-1) {
				ps.setInt( 6, folderid );
			}

			ps.executeUpdate();
			
		} catch (SQLException e) {
			logger.error( e.getClass().getName() + ": ", e );
			throw new RWDBSQLException( e );
		} finally {
			// Closes the statement and returns the connection on both success and failure.
			BaseDB.quietClose( ps, conn );
		}
	}
}
