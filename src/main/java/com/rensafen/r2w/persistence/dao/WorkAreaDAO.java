/*
 * Keeps rows of the workarea table through static JDBC helpers that take a caller-owned
 * connection, close their statements in finally blocks and leave the connection to the caller. A
 * row is created with insertInitialRecordIntoWorkAreaAndGetId, which returns its generated id;
 * that id then drives updateDirectoryIntoWorkArea, getWorkAreaById and deleteWorkAreaById. Insert,
 * update and delete log an SQLException and rethrow it wrapped as RWDBSQLException, while the
 * lookup logs its failures and returns null.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.dbo.WorkAreaDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MemberManagerFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class WorkAreaDAO {

	private static Logger logger = LoggerFactory.getRegisteredLogger(WorkAreaDAO.class,
			"(C) Copyright 2014 Example Company, Example City", "$Id$");

	private static final Class<WorkAreaDAO> thisClass = WorkAreaDAO.class;
	/**
	 * Asks the driver to report the id column after the insert, which getGeneratedKeys then reads
	 * back.
	 */
	private static final String[] GENERATED_KEY_COLUMNS = {"id"};

	private static String insertInitialRecordIntoWorkArea = " insert into workarea "
				+ " (directory,status,userid,description,createdate ) "
				+ " values ( ?, ?, ?, ?, ? )";

	/**
	 * Inserts a row with directory set to the literal WF_PENDING, status 1, the given user and
	 * description, and the current time, then returns the generated id, or 0 if the driver yields
	 * no key row.
	 */
	public static int insertInitialRecordIntoWorkAreaAndGetId(R2WConnection conn, int userId, String description, String dialect ) throws PublisherServiceException,
			RWDBSQLException {
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		int id = 0;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, insertInitialRecordIntoWorkArea, GENERATED_KEY_COLUMNS);
			ps.setString(1, "WF_PENDING");
			ps.setInt(2, 1);
			ps.setInt(3, userId);
			ps.setString(4, description);
			// Current wall-clock time at millisecond precision, taken when the statement is
			// filled.
			ps.setTimestamp(5, new Timestamp( new Date().getTime()));
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			if (rs.next())
			{
				id = rs.getInt(1);
			}
		} catch (SQLException ex) {
			logger.error( "Error in insertInitialRecordIntoWorkAreaAndGetId, aborting publish process: ", ex);
			throw new RWDBSQLException(ex);
		} finally {
			// The result set closes before its statement, and both close even after a failed
			// insert.
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		return id;

	}

	private static String updateDirectoryIntoWorkArea = "update workarea set directory = ? where id = ?";

	/**
	 * Overwrites the directory of one row, for example replacing the WF_PENDING value written at
	 * insert with a folder path; an id matching no row changes nothing and raises no error.
	 */
	public static void updateDirectoryIntoWorkArea(R2WConnection con, int id,
			String folderPath) throws PublisherServiceException,
			RWDBSQLException {
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, con, updateDirectoryIntoWorkArea);
			ps.setString(1, folderPath);
			ps.setInt(2, id);
			ps.executeUpdate();
		} catch (SQLException ex) {
			logger.error( "Error in updateDirectoryIntoWorkArea, aborting publish process: ", ex);
			throw new RWDBSQLException(ex);
		} finally {
			BaseDB.quietClose(ps, null);
		}

	}

	private static final String getWorkAreaById = "select directory, status, userid,  description, createdate from workarea where id = ?";
	/**
	 * Returns the row as a WorkAreaDBO, or null when no row has the id or when an SQLException,
	 * RWDataSourceException or RWDBSQLException is caught. The id comes from the argument, and
	 * catalogId is used only to resolve userid to a member through MemberManagerFactory.
	 */
	public static WorkAreaDBO getWorkAreaById(R2WConnection con, int catalogId, int workAreaId ) {
		WorkAreaDBO workAreaDBO = null;
		PreparedStatementLoggable ps = null;
		try{
			ps = new PreparedStatementLoggable(thisClass, con, getWorkAreaById);
			ps.setInt(1, workAreaId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				workAreaDBO = new WorkAreaDBO();
				workAreaDBO.setCreateDate(rs.getTimestamp("createdate"));
				workAreaDBO.setDescription(rs.getString("description"));
				workAreaDBO.setDirectory(rs.getString("directory"));
				workAreaDBO.setId(workAreaId);
				workAreaDBO.setMember(MemberManagerFactory.getInstance()
						.getMemberById(catalogId,rs.getInt("userid")));
				workAreaDBO.setStatus(rs.getInt("status"));
			}
		}
		catch ( SQLException e) {
			logger.error("Error in getWorkAreaById: ", e);			
		} catch (RWDataSourceException ex) {
			logger.error("Error in getWorkAreaById: ", ex);			
		} catch (RWDBSQLException ex) {
			logger.error("Error in getWorkAreaById: ");			
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return workAreaDBO;
	}

	private static final String deleteWorkAreaById = "delete from workarea where id = ?";
	/**
	 * Deletes the row; its publish events go with it (ON DELETE CASCADE). An id that matches no
	 * row deletes nothing and raises no error.
	 */
	public static void deleteWorkAreaById(R2WConnection con, int workAreaId) throws RWDBSQLException {
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, con, deleteWorkAreaById);
			ps.setInt(1, workAreaId);
			ps.executeUpdate();
		} catch (SQLException ex) {
			logger.error("Error in deleteWorkAreaById: ", ex);
			throw new RWDBSQLException(ex);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

}
