package com.rensafen.r2w.service.upgrade;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Task database utilities. This class needs a DB connection to get actual database metadata.
 */
public class UpgradeTaskSQLUtil {

    private static Logger logger = LoggerFactory.getRegisteredLogger(UpgradeTaskSQLUtil.class, "(C) Copyright 2014 Example Software Ltd., Sampletown, Exampleland", "$Id$");
    /**
     * Checks for existence of the specified table. Name matching is done case-sensitive.
     *
     * @param conn             Connection to use
     * @param expectedTableName Expected name of the table
     * @return true if the table already exists, false otherwise.
     * @throws RWDBSQLException if a database exception occurs
     */
    public static boolean isTableExists(R2WConnection conn, String expectedTableName) throws RWDBSQLException {

        // The result set is closed by try-with-resources. One matching row is enough to count as
        // existing.
        try (ResultSet rs=getTableDataForConnection(conn, expectedTableName)){
            if (rs.next()) {
                logger.debug("Table " + expectedTableName + " exists");
                return true;
            }
            else {
                logger.debug("Table " + expectedTableName + " does not exist");
                return false;
            }
        } catch (SQLException e) {
            logger.error("Error checking existence of table " + expectedTableName, e);
            throw new RWDBSQLException(e);
        }


    }

    /**
     * Checks for existence of the specified table. Name matching is done NOT case-sensitive.
     *
     * @param conn              Connection to use
     * @param expectedTableName Expected name of the table
     * @return true if the table already exists, false otherwise.
     * @throws RWDBSQLException if a database exception occurs
     */
    public static boolean isTableExistsNotCaseSensitive(R2WConnection conn, String expectedTableName) throws RWDBSQLException {

        // All tables are fetched with the "%" pattern and compared in Java. This avoids relying on
        // how the database folds the case of the name.
        try (ResultSet rs=getTableDataForConnection(conn, "%")){
            // Check every table name we find, case-insensitive.
            while (rs.next()) {
                // Column 3 of the DatabaseMetaData.getTables result is TABLE_NAME.
                String tableName = rs.getString(3);
                if (expectedTableName.equalsIgnoreCase(tableName)) {
                    return true;
                }
            }
            return false;
        } catch (SQLException e) {
            logger.error("Error checking existence of table " + expectedTableName, e);
            throw new RWDBSQLException(e);
        }
    }

    private static ResultSet getTableDataForConnection(R2WConnection conn, String expectedTableName) throws SQLException {
        DatabaseMetaData meta = null;
        meta = conn.getMetaData();
        // Databases that store unquoted names in upper case are matched with an upper-cased
        // pattern. Otherwise the name is passed through as given.
        if (meta.storesUpperCaseIdentifiers()) {
            expectedTableName = expectedTableName.toUpperCase();
        }
        // The name is used as a LIKE pattern, so "_" and "%" inside it act as wildcards. Only
        // objects of type TABLE are returned, so views do not count.
        return meta.getTables(null, null, expectedTableName, new String[]{"TABLE"});
    }

    public static class SQLServer {

        /**
         * Returns the current identity value of the specified SQL Server database table. If
         * the table is not found, -1 is returned.
         * @param conn Database connection
         * @param tableName Table to check identity value for
         * @return Current identity value, -1 if table not found
         */
        public static int getIdentitySeedValue(R2WConnection conn, String tableName) throws RWDBSQLException {
            // Only base tables that have an identity column match. A table without an identity
            // column gives no row, and -1 is returned just as for a missing table.
            String select = "SELECT IDENT_SEED(TABLE_NAME) AS Seed, IDENT_INCR(TABLE_NAME) AS Increment, "
                            + "IDENT_CURRENT(TABLE_NAME) AS Current_Identity, TABLE_NAME FROM INFORMATION_SCHEMA.TABLES "
                            + "WHERE OBJECTPROPERTY(OBJECT_ID(TABLE_NAME), 'TableHasIdentity') = 1 AND TABLE_TYPE = 'BASE TABLE' "
                            + "and TABLE_NAME=? order by TABLE_NAME";
            PreparedStatementLoggable ps = null;
            ResultSet rs = null;
            int result = -1;
            try {
                ps = new PreparedStatementLoggable(SQLServer.class, conn, select);
                ps.setString(1, tableName);
                rs = ps.executeQuery();
                if (rs.next()) {
                    // The identity value is read as an int, so the caller gets -1 both when there
                    // is no row and when the table genuinely holds that value.
                    result = rs.getInt("Current_Identity");
                    logger.debug("Table " + tableName + " has current identity value " + result);
                }
            } catch (SQLException e) {
                logger.error("Error selecting current identity value for table " + tableName, e);
                throw new RWDBSQLException(e);
            } finally {
                // The result set is closed before its statement. Both are closed quietly, so
                // cleanup never replaces an SQLException already being thrown.
                BaseDB.quietClose(rs);
                BaseDB.quietClose(ps);
            }
            return result;
        }
    }

    public static class Oracle {

        /**
         * Returns the next value of the specified Oracle sequence.
         *
         * @param conn Database connection
         * @param sequenceName Sequence to get the next value for
         * @return Next sequence value, -1 if no value was returned
         * @throws com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException
         */
        public static int getNextIntSequenceValue(R2WConnection conn, String sequenceName) throws RWDBSQLException {
            // The sequence name is placed into the SQL text instead of being bound, because a
            // sequence name cannot be a bind parameter. Each call advances the sequence.
            String select = String.format("select %s.nextval from dual", sequenceName);
            PreparedStatementLoggable ps = null;
            ResultSet rs = null;
            int result = -1;
            try {
                ps = new PreparedStatementLoggable(Oracle.class, conn, select);
                rs = ps.executeQuery();
                if (rs.next()) {
                    // A sequence value beyond the int range cannot be returned as an int here.
                    result = rs.getInt(1);
                    logger.debug("Next value for sequence " + sequenceName + " is " + result);
                }
            }
            catch (SQLException e) {
                logger.error("Error selecting next sequence value for sequence " + sequenceName, e);
                throw new RWDBSQLException(e);
            }
            finally {
                BaseDB.quietClose(rs);
                BaseDB.quietClose(ps);
            }
            return result;
        }
    }
}
