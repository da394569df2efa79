/*
 * Offers close helpers for a connection, a logged prepared statement and a result set. Each one
 * skips a null resource, calls close, and on SQLException hands the error to logError instead of
 * rethrowing it. This lets callers close resources in finally blocks without hiding an earlier
 * exception.
 */
package com.rensafen.r2w.infrastructure.persistence;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Closes JDBC resources of a database without throwing; a failure is logged with the database's
 * name.
 */
class StaticDBCloser implements PersistenceConstants
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(StaticDBCloser.class,
            "(C) Copyright 2014-2017 Example Vendor Ltd., Sampletown", "$Id$");

    /**
     * Private so the class is used only through its static methods.
     */
    private StaticDBCloser()
    {
    }

    static void closeConnection(DatabaseInfo info, R2WConnection connection)
    {
        if (connection != null)
        {
            try
            {
                connection.close();
            }
            catch (SQLException e)
            {
                // Only SQLException is caught here, so a runtime exception thrown by close still
                // reaches the caller.
                logError(info, e);
            }
        }
    }

    static void closePreparedStatmentLoggable(DatabaseInfo info, PreparedStatementLoggable ps)
    {
        if (ps != null)
        {
            try
            {
                ps.close();
            }
            catch (SQLException e)
            {
                logError(info, e);
            }
        }
    }

    static void closeResultSet(DatabaseInfo info, ResultSet rs)
    {
        if (rs != null)
        {
            try
            {
                rs.close();
            }
            catch (SQLException e)
            {
                logError(info, e);
            }
        }
    }

    private static void logError(DatabaseInfo info, SQLException e)
    {
        // A null info still logs, with the database name written as "null" by string
        // concatenation; the message starts with the inherited CLOSE_ERROR_MSG constant.
        logger.error(CLOSE_ERROR_MSG + " Database: " + (info == null ? null : info.getName()), e);
    }
}
