/*
 * Reads one workflow row by id into a WorkflowDBO, using the caller's connection and closing only
 * its statement.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.dbo.WorkflowDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;

public class WorkflowDAO  {

	private static Logger logger = LoggerFactory.getRegisteredLogger(WorkflowDAO.class,
			"(C) Copyright 2014 Example Company, Example City", "$Id$");

	private static final Class<WorkflowDAO> thisClass = WorkflowDAO.class;
	
	/**
	 * Selects every column; the mapping below reads them by name, so column order does not matter,
	 * but each named column must exist or getInt and getString raise an SQLException.
	 */
	private static final String getWorkflowById = "select * from workflow where id = ?";
	
	/**
	 * Returns null when no row matches and maps only the first row otherwise. An SQLException is
	 * logged and rethrown as RWDBSQLException.
	 */
	public static WorkflowDBO getWorkflow(R2WConnection conn, int workflowId) throws RWDBSQLException, RWDataSourceException
	{
		WorkflowDBO dbo = null;
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		try
		{
			ps = new PreparedStatementLoggable(thisClass, conn, getWorkflowById);
			ps.setInt(1, workflowId);
			rs = ps.executeQuery();
			if (rs.next())
			{
				dbo = new WorkflowDBO();
				// Numeric columns read through getInt give 0 when the value is SQL NULL, so a null
				// delegateto or publicationid cannot be told apart from 0.
				dbo.setVersionId(rs.getInt("versionid"));
				dbo.setCC(rs.getString("cc"));
				dbo.setAppruleId(rs.getInt("appruleid"));
				dbo.setUserId(rs.getInt("userid"));
				dbo.setWorkflowStatus(rs.getString("workflowstatus"));
				dbo.setComments(rs.getString("comments"));
				dbo.setPublicaitonId(rs.getInt("publicationid"));
				dbo.setDelegateTo(rs.getInt("delegateto"));
				dbo.setPermissionControlId(rs.getInt("permissioncontrolid"));
				dbo.setLastChanged(rs.getTimestamp("lastchanged"));
				dbo.setId(rs.getInt("id"));
			}
		}
		catch ( SQLException e){
			logger.error("Error in getWorkflow: ", e );
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps,null);
		}
		return dbo;
	}

}
