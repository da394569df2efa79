/*
 * Writes one systemaudit row per SystemAudit and can later mark that row as failed. insertAuditLog
 * serializes the audit to XML, converts it to a hex string and chooses a path by database dialect.
 * On Oracle it inserts an empty blob through a callable statement, fills the returned blob and
 * commits while the caller's auto-commit setting is saved and restored. On SQL Server and H2 it
 * splices the hex text into a cast literal. updateAuditLog finds the row again by member id,
 * process id and action time. SQL failures in both methods are logged and not rethrown.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.audit.SystemAudit;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.RWUtil;

import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.apache.log4j.MDC;

/** Audit Data Access Implementation Class. In theory, all database specific implementations should be done in the concrete classes.
 */
public class AuditDAOImpl implements AuditDAO
{
	private static Logger				logger		= LoggerFactory.getRegisteredLogger(AuditDAOImpl.class, "(C) Copyright 2014-2017 Sample Vendor Ltd., Sampleton, Exampleland", "$Id$");

	private static final Class<AuditDAOImpl>	thisClass = AuditDAOImpl.class;

	/** Insert SQL for SQL Server */
	public static String				SQL_SQLSERVER	= "insert into systemaudit(memberid,process,permissions,actiontime,adtdtlxml) values(?,?,?,?,cast('%' as varbinary(max)))";

	/** Insert SQL for Oracle */
	public static String				SQL_ORACLE	= "{call insert into systemaudit(memberid,process,permissions,actiontime,adtdtlxml) values(?,?,?,?,empty_blob()) returning adtdtlxml into ? }";

	/** Insert SQL for H2 database: */
	public static String				SQL_H2		= "insert into systemaudit(memberid,process,permissions,actiontime,adtdtlxml) values(?,?,?,?,cast('%' as clob))";

	@Override
	public void insertAuditLog(R2WConnection conn, SystemAudit sysAudit) throws R2WException
	{
		PreparedStatementLoggable ps	= null;
		CallableStatement cs	= null;
		Boolean ac	= null;

		try
		{
			// This hex text replaces the '%' in the SQL Server and H2 statements and is the
			// content written into the Oracle blob.
			String temp = StringUtil.stringToHex(sysAudit.toXML());

			if (RWUtil.isDialectOracle())
			{
				// The caller's auto-commit setting is saved here and restored after commit or rollback.
				ac = conn.getAutoCommit();
				// Auto-commit is switched off so the row insert and the blob write are committed
				// together.
				conn.setAutoCommit(false);

				cs = conn.prepareCall(SQL_ORACLE);
				// Set parameters on cs
				int i = 1;
				cs.setInt(i++, sysAudit.getAuthorizedUser().getMemberId());
				cs.setInt(i++, sysAudit.getProcessId());
				cs.setString(i++, Long.toString(sysAudit.getAuthorizedUser().getRoleBitMask()));
				cs.setTimestamp(i++, new java.sql.Timestamp(sysAudit.getCurrentTimeInMillis()));
				// The fifth parameter is an out parameter that receives the blob from the
				// RETURNING clause. i stays at 5 here, so getBlob below reads the same index.
				cs.registerOutParameter(i, Types.BLOB);

				// Stores the statement text in log4j's per-thread diagnostic context under the key
				// rwdao, so later log lines on this thread can carry it.
				MDC.put("rwdao", cs.toString());

				int numRows = cs.executeUpdate();

				if (numRows > 0)
				{
					Blob blob = cs.getBlob(i);
					// truncate(0) empties the blob before the UTF-8 bytes of the hex text are
					// written starting at position 1, because blob positions start at 1.
					blob.truncate(0);
					blob.setBytes(1, temp.getBytes("utf-8"));

				}

				conn.commit();
				conn.setAutoCommit(ac);
				// Clearing ac tells the finally block that the commit succeeded, so it skips the
				// rollback. If an exception occurs earlier, ac stays set and finally rolls back
				// and restores the caller's auto-commit setting.
				ac = null;

			}
			else
			{
				String query = "";
				if (RWUtil.isDialectSQLServer())
				{
					// The hex text is placed inside the quoted cast literal by plain string
					// replacement, leaving the four ? placeholders for binding.
					query = SQL_SQLSERVER.replace("%", temp);
				}
				else if (RWUtil.isDialectH2())
				{
					query = SQL_H2.replace("%", temp);
				}

				ps = new PreparedStatementLoggable(thisClass, conn, query);
				// Set parameters on ps
				int i = 1;
				ps.setInt(i++, sysAudit.getAuthorizedUser().getMemberId());
				ps.setInt(i++, sysAudit.getProcessId());
				ps.setString(i++, Long.toString(sysAudit.getAuthorizedUser().getRoleBitMask()));
				ps.setTimestamp(i++, new java.sql.Timestamp(sysAudit.getCurrentTimeInMillis()));

				MDC.put("rwdao", ps.toString());

				ps.executeUpdate();

			}

		}
		catch (SQLException e)
		{
			// SQL and encoding failures are logged as warnings and not rethrown, so a failed audit
			// insert does not reach the caller as an exception.
			AuditDAOImpl.logger.warn("Encountered an error auditing", e);
			return;
		}
		catch (UnsupportedEncodingException e)
		{
			AuditDAOImpl.logger.warn("Encountered an error auditing", e);
			return;
		}
		finally
		{
			BaseDB.quietClose(ps);
			// The callable statement used on Oracle is closed separately, and a close failure is
			// only logged.
			if (cs != null)
			{
				try
				{
					cs.close();
				}
				catch (SQLException e)
				{
					AuditDAOImpl.logger.warn("Encountered an error auditing", e);
				}
			}
			if (ac != null)
			{
				try
				{
					conn.rollback();
					conn.setAutoCommit(ac);
				}
				catch (SQLException e)
				{
					AuditDAOImpl.logger.warn("Encountered an error auditing", e);
				}
			}
		}

	}
	
	/**
	 * Sets status 0 and the failure message on the row whose memberid, process and actiontime
	 * equal the bound values. The timestamp comes from the same SystemAudit getter used at insert,
	 * so it matches only when the same audit object is passed.
	 */
	public static String UPDATESQL = "update systemaudit set status = 0,failuremsg = ? where memberid = ? and process = ? and actiontime = ? ";
	/**
	 * @param connection
	 * @param sysAudit
	 * @param msg
	 */
	@Override
	public void updateAuditLog(
		R2WConnection connection,
		SystemAudit sysAudit,
		String msg)
		throws R2WException
	{
		// try-with-resources closes the statement on success and on failure, and SQL errors are
		// logged at error level without being rethrown.
		try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, connection, UPDATESQL);){
			
			int i = 1;
			ps.setString(i++, msg);
			ps.setInt(i++, sysAudit.getAuthorizedUser().getMemberId());
			ps.setInt(i++, sysAudit.getProcessId());
			ps.setTimestamp(i++, new java.sql.Timestamp(sysAudit.getCurrentTimeInMillis()));

			MDC.put("rwdao", ps.toString());

			ps.executeUpdate();
		}catch (SQLException e) {
			logger.error("Encountered an error auditing", e);
		}
	}

}
