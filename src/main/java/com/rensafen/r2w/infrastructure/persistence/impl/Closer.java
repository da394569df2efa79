package com.rensafen.r2w.infrastructure.persistence.impl;

import com.rensafen.r2w.infrastructure.systemid.SystemId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Helper class to close a JDBC object and report any errors.
*If a problem occurs closing the object, then an exception will not be thrown. 
*Instead, the problem is logged.
*/
public final class Closer {

	/** Class cannot be instantiated.
	*/
	private Closer() {
	}

	/**
	 * A null argument does nothing. Close failures, and also unchecked errors, are only logged, so
	 * cleanup in finally blocks never throws.
	 */
	public static void close(ResultSet rs) {
		if (rs == null) {
			return;
		}
		try {
			if (PersistenceLogger.isJDBCLogEnabled()) {
				PersistenceLogger.jdbcLog("Closer - ResultSet.close() - " + rs);
			}
			rs.close();
		}
		catch (SQLException sqle) {
			PersistenceLogger.jdbcLog("SQLException closing " + rs, sqle);
		}
		catch (Throwable t) {
			PersistenceLogger.jdbcLog("Unexpected error closing " + rs, t);
		}
	}

	public static void close(PreparedStatement ps) {
		if (ps == null) {
			return;
		}
		try {
			if (PersistenceLogger.isJDBCLogEnabled()) {
				PersistenceLogger.jdbcLog("Closer - PreparedStatement.close() - " + ps);
			}
			ps.close();
		}
		catch (SQLException sqle) {
			PersistenceLogger.jdbcLog("SQLException closing " + ps, sqle);
		}
		catch (Throwable t) {
			PersistenceLogger.jdbcLog("Unexpected error closing " + ps, t);
		}
	}

	/**
	 * Same null and error handling as the ResultSet overload.
	 */
	public static void close(Statement stmt) {
		if (stmt == null) {
			return;
		}
		try {
			if (PersistenceLogger.isJDBCLogEnabled()) {
				PersistenceLogger.jdbcLog("Closer - Statement.close() - " + stmt);
			}
			stmt.close();
		}
		catch (SQLException sqle) {
			PersistenceLogger.jdbcLog("SQLException closing " + stmt, sqle);
		}
		catch (Throwable t) {
			PersistenceLogger.jdbcLog("Unexpected error closing " + stmt, t);
		}
	}

	/**
	 * The by text names the caller in the trace log.
	 */
	public static void close(Connection con, String by) {
		if (con == null) {
			return;
		}
		try {
			// Uncommitted work is rolled back first so a pooled connection is not handed back with
			// an open transaction. If the rollback fails, the error is only logged and the
			// connection is still closed.
			if (SystemId.isRollbackForSelectRequired()) {
				if (PersistenceLogger.isJDBCLogEnabled()) {
					PersistenceLogger.jdbcLog("Closer - Connection.close() - rollback uncommitted actions " + by + " - "+ con);
				}
				try {
					con.rollback();
				}
				catch (SQLException sqle) {
					PersistenceLogger.jdbcLog("Error rolling back " + con, sqle);
				}
			}
			if (PersistenceLogger.isJDBCLogEnabled()) {
				PersistenceLogger.jdbcLog("Closer - Connection.close() - " + by + " - "+ con);
			}
			con.close();
		}
		catch (SQLException sqle) {
			PersistenceLogger.jdbcLog("Error closing " + con, sqle);
		}
		catch (Throwable t) {
			PersistenceLogger.jdbcLog("Unexpected error closing " + con, t);
		}
	}

} //End class Closer
