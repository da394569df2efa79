package com.rensafen.r2w.scheduler.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Utility class for managing scheduler integration table interaction
 */
public class SchedulerIntegrationDAO {

    // Module logger
    private static Logger logger = LoggerFactory.getRegisteredLogger(SchedulerIntegrationDAO.class,
            "(C) Copyright 2014 Example Corp., Exampletown", "$Id$");

    /** &quot;R2W-Embedded&quot; */
    private static final String R2W_EMBEDDED = "R2W-Embedded";

    /** This convenience enum allows one to look-up the the name of a table viz. enum name */
    public enum SchedulerTableName
    {
        /** JCS_EXT_USERS0 */
        JCS_EXT_USERS0,
        /** JCS_LICKEY0 */
        JCS_LICKEY0,
        /** JCS_REGISTRY0 */
        JCS_REGISTRY0
    }

    /** &quot;NUMRECORDS&quot; */
    private static final String NUMRECORDS = "NUMRECORDS";

    /** <pre>DELETE FROM
     * JCS_LICKEY0
     * WHERE
     * A_CONTRACTNAME = ?</pre> */
    private static final String DELETE_R2W_EMBEDDED_ENTRIES_JCS_LICKEY_SQL = "DELETE FROM " + SchedulerTableName.JCS_LICKEY0.toString()
            + " WHERE A_CONTRACTNAME = ?";
    /** <pre>DELETE FROM JCS_EXT_U2R0</pre> */
    private static final String DELETE_JCS_EXT_U2R0_SQL = "DELETE FROM JCS_EXT_U2R0";
    /** <pre>DELETE FROM JCS_EXT_ROLES0</pre> */
    private static final String DELETE_JCS_EXT_ROLES0_SQL = "DELETE FROM JCS_EXT_ROLES0";
    /** <pre>DELETE FROM JCS_EXT_USERS0</pre> */
    private static final String DELETE_JCS_EXT_USER0_SQL = "DELETE FROM JCS_EXT_USERS0";

    /**
     * Utility to remove scheduler integration entries.
     *
     * @param controlConnection Instance of {@link R2WConnection} whose call context is Control
     *
     * @throws RWDBSQLException if a SQL error occurs
     */
    public void deleteSchedulerIntegrationEntries(R2WConnection controlConnection) throws RWDBSQLException
    {
        try
        {
            // The Redwood-Embedded licence rows are removed by contract name, while the three
            // integration tables are emptied completely. Link rows in JCS_EXT_U2R0 go before roles
            // and users, so nothing is left pointing at a deleted role or user.
            controlConnection.prepareAndExecuteUpdate(DELETE_R2W_EMBEDDED_ENTRIES_JCS_LICKEY_SQL, new String[] { R2W_EMBEDDED });
            controlConnection.executeUpdate(DELETE_JCS_EXT_U2R0_SQL);
            controlConnection.executeUpdate(DELETE_JCS_EXT_ROLES0_SQL);
            controlConnection.executeUpdate(DELETE_JCS_EXT_USER0_SQL);
        }
        catch (SQLException e)
        {
            // Every statement runs on the same connection with no rollback here, so a failure
            // part-way leaves earlier deletes as they are, depending on the connection's commit
            // mode.
            logger.error("Error in deleteSchedulerIntegrationEntries: ", e);
            throw new RWDBSQLException(e);
        }

    }

    /**
     * Queries database metadata to determine if the specified table exists.
     *
     * @param connection The Control connection
     * @param tableName the table name
     * @return boolean if YES to table gathered from metadata
     * @throws RWDBSQLException if a SQL error occurs
     */
    public boolean isTableExists(R2WConnection connection, SchedulerTableName tableName) throws RWDBSQLException
    {
        boolean tableExists = false;
        ResultSet rs = null;
        try
        {
            DatabaseMetaData meta = connection.getMetaData();
            // The name is matched case-sensitively as a pattern in any catalog and schema, so an
            // underscore in a name like JCS_EXT_USERS0 can match any single character, and a
            // mixed-case name may be missed on databases that store names in upper case.
            rs = meta.getTables(null, null, tableName.name(), null);
            // One matching row is enough; more than one match still gives true.
            if (rs.next())
            {
                tableExists = true;
            }
        }
        catch (SQLException e)
        {
            throw new RWDBSQLException(e);
        }
        finally
        {
            // The metadata result set is closed on every path, including when getTables throws and
            // rs is still null.
            BaseDB.quietClose(rs);
        }
        return tableExists;
    }

    /**
     * Verifies the JCS_EXT_USERS0 table is empty or only contains a single entry and that entry is like 'r2w%'. Logs any errors.
     *
     * @param controlConnection The Control connection
     * @return boolean True if the table is empty or the only entry in table is like r2w%
     * @throws RWDBSQLException if a SQL error occurs
     */
    public boolean isDedicatedR2WScheduler(R2WConnection controlConnection) throws RWDBSQLException
    {
        // Counts all rows in the table
        String sql1 = "SELECT count(*) AS NUMRECORDS FROM " + SchedulerTableName.JCS_EXT_USERS0;

        // Counts the rows whose user name is like r2w%
        String sql2 = "SELECT count(*) AS NUMRECORDS FROM " + SchedulerTableName.JCS_EXT_USERS0 + " WHERE lower(A_USERNAME) like 'r2w%'";

        PreparedStatement ps = null;
        ResultSet rs = null;
        // -1 marks "count unknown", so a missing row falls through to the final branch and returns
        // false.
        int numRecords = -1;
        try
        {
            ps = controlConnection.prepareStatement(sql1);
            rs = ps.executeQuery();
            if (rs.next())
            {
                numRecords = rs.getInt(NUMRECORDS);
            }
            else
            {
                logger.error("Unable to determine number of records in " + SchedulerTableName.JCS_EXT_USERS0);
            }
            // The first statement is closed before ps and rs are reused for the second query,
            // otherwise it would stay open after being reassigned.
            BaseDB.quietClose(ps);
            BaseDB.quietClose(rs);

            // An empty table means no other users share the scheduler, so it counts as dedicated.
            if (numRecords == 0)
            {
                return true;
            }
            else if (numRecords == 1)
            {
                // table JCS_EXT_USERS0 has one entry, make sure local user name like r2w%
                ps = controlConnection.prepareStatement(sql2);
                rs = ps.executeQuery();
                if (rs.next())
                {
                    // numRecords is reused for the second count: if the single row matches r2w% it
                    // becomes 1, otherwise 0.
                    numRecords = rs.getInt(NUMRECORDS);
                }
                else
                {
                    logger.error("Unable to determine A_USERNAME column in " + SchedulerTableName.JCS_EXT_USERS0
                            + " contains expected integration username.");
                }
                if (numRecords == 1)
                {
                    return true;
                }
                // Reached when the one user does not match r2w%, for example a count of 0, and the
                // method returns false.
                logger.debug("Found " + numRecords + " with user name like r2w%.  Expected exactly 1.");
            }
            else
            {
                logger.debug("Found " + numRecords + " in " + SchedulerTableName.JCS_EXT_USERS0 + " table.  Scheduler is not exclusively used by Report2Web.");
            }
        }
        catch (SQLException e)
        {
            throw new RWDBSQLException(e);
        }
        finally
        {
            // Closes whichever statement and result set were opened last. The first pair was
            // already closed above, unless the first query threw.
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        return false;
    }

}
