/*
 * Static JDBC queries over the folder and approval-rule tables answer yes/no questions. They check
 * whether a folder, optionally with its subfolders, carries an approver template. They check
 * whether a publication's latest version has an active rule with pending status whose action item
 * belongs to a member tied to a user. They also check who acted last for an action on a version.
 * Each method builds a PreparedStatementLoggable on the caller's connection, binds int parameters
 * in placeholder order, reads only the first row and closes the statement in finally.
 * SQLExceptions are logged and rethrown wrapped in RWDBSQLException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.SQLFunctions;
import com.rensafen.r2w.service.NewApproverConstants;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ApproverDAO
{
	private static Logger	logger			= LoggerFactory.getRegisteredLogger(ApproverDAO.class, "(C) Copyright 2014 Sample Vendor Ltd., Sampleton, Exampleland", "$Id$");

	private static final Class<ApproverDAO>	thisClass	= ApproverDAO.class;
	
	/**
	 * A count above zero means the folder has an approver template id greater than zero.
	 */
	private static final String	folderPartOfApproverSQL = "select count(id) from folder where aprvrtmpltid > 0 and id = ?";
	
	/**
	 * Joins rules to their action items on the highest version id of the publication and keeps
	 * active rules with the bound status. Action-item members are matched against membercache rows
	 * for the bound user id, so the parameters are publication id, status id and user id, in that
	 * order.
	 */
	private static final String	isPublicationPendingOnMemberSQL	= "select COUNT(*) as pendingcount from aprvrrule a, aprvrruleactnitm ac where a.id = ac.aprvrruleid and versionid = (select max(id) from version where publicationid = ?) and a.status = ? and a.active = 1 and ac.memberid in (select memberid from membercache where userid = ?)";

	/**
	 * Returns member ids from history rows with the given action on the given version whose
	 * ordinal and approver step match an action item of the same rule, newest history id first.
	 */
	private static final String	memberHasTakenActionSQL		= "select arh.memberid from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.action = ? and ar.versionid = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep order by arh.id desc";
	
	/**
	 * Same joins and ordering as memberHasTakenActionSQL, returning the member id of each matching
	 * history row, newest first.
	 */
	private static final String	isActionItemInActionState = "select arh.memberid from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.action = ? and ar.versionid = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep order by arh.id desc";
	
	/**
	 * Same joins and ordering again, but returns the actionrecipient column of the history row.
	 */
	private static final String	isActionRecepientInActionState = "select arh.actionrecipient from aprvrrulehstry arh, aprvrruleactnitm arai, aprvrrule ar where arh.aprvrruleid = ar.id and ar.id = arai.aprvrruleid and arh.aprvrruleid = arai.aprvrruleid and arh.action = ? and ar.versionid = ? and arh.ordinal = arai.ordinal and arh.approverstep = arai.approverstep order by arh.id desc";
		

	public static boolean folderPartOfApprover(R2WConnection conn, int folderId, boolean includeSubfolders) throws RWDBSQLException, RWDataSourceException {
		SQLFunctions sqlFunctions = conn.getDatabaseDialect().getSQLFunctions();
		String concat = sqlFunctions.getFunction(SQLFunctions.FunctionName.CONCAT);
		// Matches folders whose path starts with the given folder's path followed by '/', joined
		// with the dialect's CONCAT token, plus the folder itself via id = ?. Both placeholders
		// take folderId. For example, a folder with path /a/b also matches /a/b/c but not /a/bc.
		String folderPartOfApproverIncludeSubfoldersSQL = "select count(id) from folder where aprvrtmpltid > 0 and id in (select id from folder where path like (select path from folder where id = ?) "+concat+"'/%' or id = ?) "; 
		boolean folderPartOfApprover = false;
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		String sql = "";
		try {
			if(includeSubfolders) {
				sql = folderPartOfApproverIncludeSubfoldersSQL;
			}else {
				sql = folderPartOfApproverSQL;
			}
			
			ps = new PreparedStatementLoggable(thisClass, conn, sql);
					
			ps.setInt(1, folderId);
			// Only the subfolder query has a second placeholder, so the second bind is made just
			// for that variant.
			if(includeSubfolders) {
				ps.setInt(2, folderId);
			}
			
			rs = ps.executeQuery();
	
			// A count query returns one row, and zero means no folder in scope has a template.
			if (rs.next() && rs.getInt(1) > 0)
			{
				folderPartOfApprover = true;
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in folderPartOfApprover: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return folderPartOfApprover;
	}

	/**
	 * Checks to see if a publication (i.e. the latest version) is pending approval on a member
	 * 
	 * @param conn
	 * @param memberId
	 * @param publicationId
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static boolean isPublicationPendingOnMember(R2WConnection conn, int memberId, int publicationId) throws RWDBSQLException, RWDataSourceException
	{
		boolean isPublicationPendingOnMember = false;
		PreparedStatementLoggable ps = null;

		try
		{
			ps = new PreparedStatementLoggable(thisClass, conn, isPublicationPendingOnMemberSQL);
			
			ps.setInt(1, publicationId);
			// Status is fixed to PENDING, and the query also requires the rule to be active.
			ps.setInt(2, NewApproverConstants.Status.PENDING.getId());
			ps.setInt(3, memberId);
			ResultSet rs = ps.executeQuery();

			if (rs.next() && rs.getInt(1) > 0)
			{
				isPublicationPendingOnMember = true;
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in isPublicationPendingOnMember: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return isPublicationPendingOnMember;
	}

	public static boolean memberHasTakenAction(R2WConnection conn, int actionId, int versionId, int memberId) throws RWDBSQLException, RWDataSourceException
	{
		boolean memberHasTakenAction = false;
		PreparedStatementLoggable ps = null;

		try
		{
			ps = new PreparedStatementLoggable(thisClass, conn, memberHasTakenActionSQL);
			ps.setInt(1, actionId);
			ps.setInt(2, versionId);
			ResultSet rs = ps.executeQuery();

			// Only the first row, the newest history entry for that action and version, is
			// compared. An older entry by the same member does not count, and no rows gives false.
			if (rs.next() && rs.getInt(1) == memberId)
			{
				memberHasTakenAction = true;
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in isPublicationPendingOnMember: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return memberHasTakenAction;
	}

	public static boolean isActionItenInActionState(R2WConnection conn, int actionId, int versionId) throws RWDBSQLException, RWDataSourceException
	{
		boolean result = false;
		PreparedStatementLoggable ps = null;

		try
		{
			ps = new PreparedStatementLoggable(thisClass, conn, isActionItemInActionState);
			ps.setInt(1, actionId);
			ps.setInt(2, versionId);
			ResultSet rs = ps.executeQuery();

			// True when the newest matching history row carries a member id above zero; no rows
			// gives false.
			if (rs.next() && rs.getInt(1) > 0)
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in isPublicationPendingOnMember: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return result;
	}

	public static boolean isActionRecepientInActionState(R2WConnection conn, int actionId, int versionId, int memberId) throws RWDBSQLException, RWDataSourceException
	{
		boolean result = false;
		PreparedStatementLoggable ps = null;

		try
		{
			ps = new PreparedStatementLoggable(thisClass, conn, isActionRecepientInActionState);
			ps.setInt(1, actionId);
			ps.setInt(2, versionId);
			ResultSet rs = ps.executeQuery();

			// Compares the action recipient of the newest matching history row with memberId; no
			// rows gives false.
			if (rs.next() && rs.getInt(1) == memberId)
			{
				result = true;
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in isPublicationPendingOnMember: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return result;
	}
		
		
}
