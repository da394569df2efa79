/*
 * Creates and reads rows of the publishevent table. createPublishEvent inserts a new event stamped
 * with the current time and returns the generated id. getPublishEventById maps one row to a
 * PublishEventBO. getPublishEventsSinceTime maps every row created at or after a given moment to
 * PublishEventDBO objects. Both readers rethrow SQLException as RWDBSQLException, while the
 * creator logs the error and returns 0 to signal failure.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.PublishEventBO;
import com.rensafen.r2w.domain.dbo.PublishEventDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishEventDAO {
	private static Logger logger = LoggerFactory.getRegisteredLogger(PublishEventDAO.class, "(C) Copyright 2014 Example Corp., Sampleville", "$Id$");
	private static final Class<PublishEventDAO> thisClass = PublishEventDAO.class;

	private static final String insertIntoPublishEvent = "insert into publishevent (status, workareaid, userid, description, createdate, publishtime, folderid) values (?,?,?,?,?,?,?)";
	private static final String getPublishEventIdByTime = "select id from publishevent where createdate = ?";
	/**
	 * Names the key column that the insert statement is asked to return, so the new event id can
	 * be read back after the insert.
	 */
	private static String generatedColumns[] = { "id" };
	private static final String getPublishEventById = "select status, workareaid,  userid, description, createdate, publishtime, folderid from publishevent where id = ?";
	private static final String selectPublishEventsSinceTime = "select * from publishevent where createdate >= ?";
	/**
	 * Insert a publish event
	 * @param con
	 * @param workAreaId
	 * @param userId
	 * @param description
	 * @param folderId
	 * @param dialect database dialect
	 * @return publisheventId or if something went wrong, 0
	 */
	public static int createPublishEvent(R2WConnection con, int workAreaId, int userId, String description, int folderId, String dialect) {
		PreparedStatementLoggable ps = null;
		int publishEventId = 0;
		try {
			// Passing generatedColumns and the dialect lets the statement expose the generated id
			// that getLastInsertedRecordId reads afterwards.
			ps = new PreparedStatementLoggable(thisClass, con, insertIntoPublishEvent, generatedColumns, dialect);
			// A new event starts with status 0 and publishtime 0.
			ps.setInt(1, 0);
			ps.setInt(2, workAreaId);
			ps.setInt(3, userId);
			ps.setString(4, description);
			// The creation time comes from the application clock at millisecond precision, not
			// from the database.
			final Timestamp createTime = new Timestamp(new Date().getTime());
            ps.setTimestamp(5, createTime);
			ps.setInt(6, 0);
			ps.setInt(7, folderId);			
			final int i = ps.executeUpdate();
			// The id is fetched only when a row was actually inserted; otherwise publishEventId
			// stays 0.
			if (i > 0) {
				// Reads the id of the row just inserted, using the dialect and the sequence name
				// publishevent_seq.
				publishEventId = BaseDB.getLastInsertedRecordId(thisClass, con, ps, dialect, "publishevent_seq");
			}
		} catch (SQLException e) {
			// The failure is logged at debug level only and not rethrown, so callers can detect it
			// only through the 0 return value.
			logger.debug("Error in createPublishEvent: ", e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return publishEventId;
	}
	
	
	/**
	 * Gets a publish event from the database
	 * @param con
	 * @param publishEventId
	 * @return null if publish event is not found.
	 */
	public static PublishEventBO getPublishEventById(R2WConnection con, int publishEventId) throws RWDBSQLException {
		PreparedStatementLoggable ps = null;
		PublishEventBO publishEvent = null;

		try {
			ps = new PreparedStatementLoggable(thisClass, con, getPublishEventById);
			ps.setInt(1, publishEventId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				// The query does not select id, so the event is built from the requested id.
				publishEvent = new PublishEventBO(publishEventId);
				publishEvent.setCreateDate(rs.getTimestamp("createdate"));
				publishEvent.setDescription(rs.getString("description"));
				publishEvent.setFolderId(rs.getInt("folderId"));
				publishEvent.setPublishTime(rs.getInt("publishtime"));
				publishEvent.setStatus(rs.getInt("status"));
				publishEvent.setUserId(rs.getInt("userid"));
				publishEvent.setWorkAreaId(rs.getInt("workareaid"));
			}
		} catch (SQLException e) {
			logger.error("Error in getPublishEventById: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}

		return publishEvent;
	}
	
	public static List<PublishEventDBO> getPublishEventsSinceTime (R2WConnection con, java.util.Date publishTime) throws RWDBSQLException {
		// The method returns this empty list, not null, when no event matches.
		List<PublishEventDBO> dbos = new ArrayList<>();
		PreparedStatementLoggable ps = null;
		
		try {
			ps = new PreparedStatementLoggable(thisClass, con, selectPublishEventsSinceTime);	
			// Converts the date through its millisecond value. Because the query uses >=, the
			// bound is inclusive, so an event created exactly at publishTime is included.
			final Timestamp publishTimestamp = new Timestamp(publishTime.getTime());
			ps.setTimestamp(1, publishTimestamp);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				final PublishEventDBO publishEvent = new PublishEventDBO();
				publishEvent.setId(rs.getInt("id"));
				publishEvent.setCreateDate(rs.getTimestamp("createdate"));
				publishEvent.setDescription(rs.getString("description"));
				publishEvent.setFolderId(rs.getInt("folderId"));
				publishEvent.setPublishTime(rs.getInt("publishtime"));
				publishEvent.setStatus(rs.getInt("status"));
				publishEvent.setUserId(rs.getInt("userid"));
				publishEvent.setWorkAreaId(rs.getInt("workareaid"));
				dbos.add(publishEvent);	
			}
		} catch (SQLException e) {
			logger.error("Error in getPublishEventsSinceTime: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);		
		}
		
		return dbos;		
	}
}
