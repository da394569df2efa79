/*
 * Reads and writes rows of the virtual_table table through JDBC prepared statements on an
 * R2WConnection, mapping each row to and from a VirtualTableDBO. The column-index constants follow
 * the SELECT column order. Insert and update shift each index down by one because their parameter
 * lists leave out the leading id, and update binds the id last. Every SELECT goes through
 * convertSelectResultSetToList, which can also query each row's external database to decide
 * whether the table is small enough to download. Passwords are encrypted on the way in unless they
 * already decrypt, and decryptIfNecessary gives callers the plain value.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.dbo.VirtualTableDBO;
import com.rensafen.r2w.domain.transformer.VirtualTableTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.util.ExternalDBUtil;
import com.rensafen.utility.AesEncrypter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no instance state, only static constants and the logger, so one instance can serve any
 * connection; each method prepares, runs and releases its own statement.
 */
public class VirtualTableDAOImpl implements VirtualTableDAO {

    /**
     * Logger registered for this class and shared by every instance.
     */
    private static Logger logger=LoggerFactory.getRegisteredLogger(
        VirtualTableDAOImpl.class,
            "(C) Copyright 2014-2017 Example Systems Inc., Sampleville",
            "$Id$");

    /**
     * Result-set column positions in the order the SELECT strings list their columns, for example
     * DB_PASSWORD = 9 reads db_password. Insert and update also use them, minus one, as parameter
     * indexes.
     */
    private static final int ID = 1;
    private static final int NAME = 2;
    private static final int VIRTUAL_TABLE_TYPE_ID = 3;
    private static final int CATALOG_ID = 4;
    private static final int DB_DIALECT = 5;
    private static final int DB_DRIVER_CLASS = 6;
    private static final int DB_URL = 7;
    private static final int DB_USERNAME = 8;
    private static final int DB_PASSWORD = 9;
    private static final int ALLOW_EMPTY_LOOKUP = 10;
    private static final int ALLOW_MULT_LOOKUP = 11;
    private static final int DEFAULT_LOOKUP_VALUE = 12;
    private static final int DESCRIPTION = 13;
    private static final int COMMENT = 14;
    private static final int GENERIC_DEF_1 = 15;
    private static final int GENERIC_DEF_2 = 16;
    private static final int GENERIC_DEF_3 = 17;
    private static final int LAST_MODIFIED = 18;
    private static final int DOWNLOADABLE = 19;
    /**
     * Total column count of each SELECT. Update reuses it as the index of its 19th placeholder,
     * the id that follows the 18 SET values.
     */
    private static final int NBR_OF_COLUMNS = 19;

    /**
     * Booleans are stored as these strings. Reading compares case-insensitively against TRUE, so
     * any other value, including null, reads as false.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    /**
     * Inclusive upper limit on an external table's record count for it to be marked downloadable:
     * 10000 records passes, 10001 does not.
     */
    private static final int MAX_NBR_OF_ROWS_FOR_DOWNLOAD = 10000;

    /**
     * Statement prefixes that cause a DIRECT_TABLE definition to be rejected. Each ends in a
     * space, so words such as CREATED or UPDATED_AT do not match.
     */
    private static final String [] INVALID_SQL_STMTS = {
            "ALTER TABLE ",
            "DROP TABLE ",
            "TRUNCATE ",
            "INSERT ",
            "CREATE ",
            "DROP ",
            "DELETE ",
            "UPDATE " };

    /**
     * Selects one row by primary key; its only placeholder is parameter 1, bound with the ID
     * constant.
     */
    private static final String VIRTUAL_TABLE_SELECT = "SELECT id, name, virtual_table_type_id, catalog_id, db_dialect, db_driver_class, db_url, db_username, db_password, " +
        "allow_empty_lookup, allow_mult_lookup, default_lookup_value, description, vt_comment, generic_def_1, generic_def_2, generic_def_3, last_modified, downloadable " +
         "FROM virtual_table where id = ?";

    /**
     * Same column list as VIRTUAL_TABLE_SELECT, filtered by exact name instead of id.
     */
    private static final String VIRTUAL_TABLE_SELECT_BY_TABLE_NAME = "SELECT id, name, virtual_table_type_id, catalog_id, db_dialect, db_driver_class, db_url, db_username, db_password, " +
            "allow_empty_lookup, allow_mult_lookup, default_lookup_value, description, vt_comment, generic_def_1, generic_def_2, generic_def_3, last_modified, downloadable " +
            "FROM virtual_table where name = ?";

    private static final String VIRTUAL_TABLE_SELECT_ALL = "SELECT id, name, virtual_table_type_id, catalog_id, db_dialect, db_driver_class, db_url, db_username, db_password, " +
        "allow_empty_lookup, allow_mult_lookup, default_lookup_value, description, vt_comment, generic_def_1, generic_def_2, generic_def_3, last_modified, downloadable " +
         "FROM virtual_table ";

    private static final String VIRTUAL_TABLE_SELECT_ALL_FOR_CATALOG = "SELECT id, name, virtual_table_type_id, catalog_id, db_dialect, db_driver_class, db_url, db_username, db_password, " +
        "allow_empty_lookup, allow_mult_lookup, default_lookup_value, description, vt_comment, generic_def_1, generic_def_2, generic_def_3, last_modified, downloadable " +
         "FROM virtual_table where catalog_id = ?";

    /**
     * Leaves out id so the database assigns it; the 18 placeholders are bound at column constant
     * minus one.
     */
    private static final String VIRTUAL_TABLE_INSERT = "INSERT INTO virtual_table (name, virtual_table_type_id, catalog_id, db_dialect, db_driver_class, db_url, db_username, db_password, " +
        "allow_empty_lookup, allow_mult_lookup, default_lookup_value, description, vt_comment, generic_def_1, generic_def_2, generic_def_3, last_modified, downloadable) " +
        "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";

    /**
     * Eighteen SET placeholders, then the id in the WHERE clause at position 19.
     */
    private static final String VIRTUAL_TABLE_UPDATE = "UPDATE virtual_table set name=?, virtual_table_type_id=?, catalog_id=?, db_dialect=?, db_driver_class=?, db_url=?, db_username=?, db_password=?, " +
        "allow_empty_lookup=?, allow_mult_lookup=?, default_lookup_value=?, description=?, vt_comment=?, generic_def_1=?, generic_def_2=?, generic_def_3=?, last_modified=?, downloadable=? " +
        "WHERE id=?";

    private static final String VIRTUAL_TABLE_DELETE = "DELETE FROM virtual_table where id = ?";


    /**
     * Validates the DBO, inserts it, fills its id from the generated key and returns the same
     * object. A DIRECT_TABLE whose genericDef1 fails invalidSql, or a target that ExternalDBUtil
     * reports as an R2W schema, is refused with RWDBSQLException before any statement is prepared.
     * SQL errors are logged and rethrown wrapped the same way.
     */
    @Override
    public VirtualTableDBO insert(final R2WConnection conn, final VirtualTableDBO virtualTableDBO)
        throws R2WException {
        PreparedStatement preparedStatement = null;
        if (virtualTableDBO == null) logger.error("VirtualTableDAOImpl.insert: virtualTableDBO cannot be null");

        final String name = virtualTableDBO.getName();
        if (name == null || name.isEmpty()) logger.error("VirtualTableDAOImpl.insert: name cannot be empty or null");

        final VirtualTableTransformer.VirtualTableTypeEnum vttEnum = virtualTableDBO.getVirtualTableTypeEnum();
        if (vttEnum == null) logger.error("VirtualTableDAOImpl.insert: virtualTableTypeId cannot be empty or null");

        final Integer catalogId = virtualTableDBO.getCatalogId();
        if (catalogId == null) logger.error("VirtualTableDAOImpl.insert: catalogId cannot be empty or null");

        // Only DIRECT_TABLE types have genericDef1 screened; other types store genericDef1
        // unchecked.
        if (virtualTableDBO.getVirtualTableTypeEnum().equals(VirtualTableTransformer.VirtualTableTypeEnum.DIRECT_TABLE) &&
            invalidSql(virtualTableDBO.getGenericDef1())) {
            logger.error("VirtualTableDAOImpl.insert: Invalid SQL statement - potential SQL injection");
            throw new RWDBSQLException(new SQLException("Invalid SQL statement"));
        }

        // check if external database is a R2W repo
        if (new ExternalDBUtil().isR2WSchema(virtualTableDBO, virtualTableDBO.getDbPassword())) {
            logger.error("VirtualTableDAOImpl.insert: Cannot use an R2W schema");
            throw new RWDBSQLException(new SQLException("Cannot use an R2W schema"));
        }

        try {
            // get generated keys
            if (conn.getDatabaseDialect() == DatabaseDialect.SQLServer) {
                // SQL Server returns identity values through RETURN_GENERATED_KEYS.
                preparedStatement = conn.prepareStatement(VIRTUAL_TABLE_INSERT,
                    Statement.RETURN_GENERATED_KEYS);
            } else if (conn.getDatabaseDialect() == DatabaseDialect.Oracle) {
                // Oracle needs the key column named explicitly, here id, for getGeneratedKeys to
                // return it.
                preparedStatement = conn.prepareStatement(VIRTUAL_TABLE_INSERT,
                    new String[] { "id" });
            } else {
                logger.error("VirtualTableDAOImpl.insert: Unsupported control dialect");
            }
            // insert parameters have no id, so each one sits one position before its result set column
            preparedStatement.setString(NAME-1, name);
            preparedStatement.setInt(VIRTUAL_TABLE_TYPE_ID-1, vttEnum.getId());
            preparedStatement.setInt(CATALOG_ID-1, catalogId);
            preparedStatement.setString(DB_DIALECT-1, virtualTableDBO.getDbDialect());
            preparedStatement.setString(DB_DRIVER_CLASS-1, virtualTableDBO.getDbDriverClass());
            preparedStatement.setString(DB_URL-1, virtualTableDBO.getDbUrl());
            preparedStatement.setString(DB_USERNAME-1, virtualTableDBO.getDbUsername());
            // Stored encrypted. A value that already decrypts is kept as it is, so a DBO loaded by
            // a find method and saved back is not encrypted twice.
            preparedStatement.setString(DB_PASSWORD-1, encryptIfNecessary(virtualTableDBO.getDbPassword()));
            preparedStatement.setString(ALLOW_EMPTY_LOOKUP-1, getStringFromBool(virtualTableDBO.isAllowEmptyLookup()));
            preparedStatement.setString(ALLOW_MULT_LOOKUP-1, getStringFromBool(virtualTableDBO.isAllowMultLookup()));
            preparedStatement.setString(DEFAULT_LOOKUP_VALUE-1, virtualTableDBO.getDefaultLookupValue());
            preparedStatement.setString(DESCRIPTION-1, virtualTableDBO.getDescription());
            preparedStatement.setString(COMMENT-1, virtualTableDBO.getComment());
            preparedStatement.setString(GENERIC_DEF_1-1, virtualTableDBO.getGenericDef1());
            preparedStatement.setString(GENERIC_DEF_2-1, virtualTableDBO.getGenericDef2());
            preparedStatement.setString(GENERIC_DEF_3-1, virtualTableDBO.getGenericDef3());
            // last_modified comes from this JVM's current time, not from the DBO.
            preparedStatement.setTimestamp(LAST_MODIFIED-1, new Timestamp((new java.util.Date()).getTime()));
            // Binds the 18th and last parameter. executeUpdate would fail with that placeholder
            // left unset.
            updateDownloadable(preparedStatement);
            preparedStatement.executeUpdate();

            // If the driver returns no key row, id keeps whatever value the DBO already held.
            final ResultSet rs = preparedStatement.getGeneratedKeys();
            if (rs != null && rs.next()) {
                virtualTableDBO.id = rs.getInt(1); // the id is the first column in the RS
            }
        } catch (SQLException e) {
            logger.error("VirtualTableDAOImpl.insert:" + e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(preparedStatement, null);
        }
        return virtualTableDBO;
    }

    private void updateDownloadable(final PreparedStatement preparedStatement) throws SQLException {
        // set downloadable to return false, will update dynamically when returning values from database
        preparedStatement.setString(DOWNLOADABLE-1, FALSE);
    }

    /**
     * Upper-cases the text and flags it when it starts with any listed keyword, or contains one
     * preceded by a space; null is not flagged. Example: "select a from t; delete from t" contains
     * " DELETE " and returns true. "SELECT updated_at FROM t" returns false, because "UPDATE "
     * needs a trailing space.
     */
    private boolean invalidSql(String sqlString) {
        boolean rtn = false;
        if (sqlString == null) return rtn;

        // Stops at the first match, because rtn only ever turns true.
        for (int i=0; i<INVALID_SQL_STMTS.length && (rtn == false); i++) {
            if (sqlString.toUpperCase().startsWith(INVALID_SQL_STMTS[i]) || (sqlString.toUpperCase().indexOf(" " + INVALID_SQL_STMTS[i]) >= 0)) {
                rtn = true;
            }
        }
        return rtn;
    }

    /**
     * A non-null result from AesEncrypter.decrypt is taken to mean the value is already
     * ciphertext, so it is returned unchanged; otherwise it is encrypted.
     */
    private String encryptIfNecessary(final String dbPassword) {
        final String decryptedPwd = AesEncrypter.decrypt(dbPassword);
        if (decryptedPwd != null) return dbPassword;
        return AesEncrypter.encrypt(dbPassword);
    }

    private String getStringFromBool(final boolean value) {
        if (value) return TRUE;
        return FALSE;
    }

    private boolean getBoolFromString(final String value) {
        if (TRUE.equalsIgnoreCase(value)) return true;
        return false;
    }

    /**
     * Returns every virtual table row, or null rather than an empty list when there are none. SQL
     * errors are logged and rethrown as RWDBSQLException.
     */
    @Override
    public List<VirtualTableDBO> findAll(R2WConnection conn, boolean checkDownloadable)
        throws R2WException {
        PreparedStatement preparedStatement = null;
        List<VirtualTableDBO> virtualTableDBOs = null;
        try {
            preparedStatement = conn.prepareStatement(VIRTUAL_TABLE_SELECT_ALL);
            final ResultSet resultSet = preparedStatement.executeQuery();

            if (resultSet == null) return virtualTableDBOs;
            virtualTableDBOs = convertSelectResultSetToList(resultSet, conn, checkDownloadable);
        }
        catch (SQLException e) {
            logger.error("VirtualTableDAOImpl.findAll:", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(preparedStatement, null);
        }
        return virtualTableDBOs;
    }

    /**
     * Maps each row to a new DBO using the column constants. The list is created only on the first
     * row, so an empty result gives null. The stored downloadable column is never read. With
     * checkDownloadable the flag is computed from a record count; without it, the DBO's default
     * stays.
     */
    private List<VirtualTableDBO> convertSelectResultSetToList(ResultSet resultSet, R2WConnection conn, boolean checkDownloadable)
        throws SQLException {
        if (resultSet == null) return null;
        List<VirtualTableDBO> virtualTableDBOs = null;

        while (resultSet.next()) {
            VirtualTableDBO virtualTableDBOmember = new VirtualTableDBO();
            virtualTableDBOmember.id = resultSet.getInt(ID);
            virtualTableDBOmember.setName(resultSet.getString(NAME));
            virtualTableDBOmember.setVirtualTableTypeId(resultSet.getInt(VIRTUAL_TABLE_TYPE_ID));
            virtualTableDBOmember.setCatalogId(resultSet.getInt(CATALOG_ID));
            virtualTableDBOmember.setDbDialect(resultSet.getString(DB_DIALECT));
            virtualTableDBOmember.setDbDriverClass(resultSet.getString(DB_DRIVER_CLASS));
            virtualTableDBOmember.setDbUrl(resultSet.getString(DB_URL));
            virtualTableDBOmember.setDbUsername(resultSet.getString(DB_USERNAME));
            // The password is copied in its stored, possibly encrypted form; decryptIfNecessary
            // gives the plain value.
            virtualTableDBOmember.setDbPassword(resultSet.getString(DB_PASSWORD));
            virtualTableDBOmember.setAllowEmptyLookup(getBoolFromString(resultSet.getString(ALLOW_EMPTY_LOOKUP)));
            virtualTableDBOmember.setAllowMultLookup(getBoolFromString(resultSet.getString(ALLOW_MULT_LOOKUP)));
            virtualTableDBOmember.setDefaultLookupValue(resultSet.getString(DEFAULT_LOOKUP_VALUE));
            virtualTableDBOmember.setDescription(resultSet.getString(DESCRIPTION));
            virtualTableDBOmember.setComment(resultSet.getString(COMMENT));
            virtualTableDBOmember.setGenericDef1(resultSet.getString(GENERIC_DEF_1));
            virtualTableDBOmember.setGenericDef2(resultSet.getString(GENERIC_DEF_2));
            virtualTableDBOmember.setGenericDef3(resultSet.getString(GENERIC_DEF_3));
            virtualTableDBOmember.setLastModified(resultSet.getTimestamp(LAST_MODIFIED));

            // Runs one external count query per row, using that row's own driver class, URL, user
            // name, stored password and genericDef1.
            if (checkDownloadable){
                final ExternalDBUtil dbUtil = new ExternalDBUtil();
                int recordsInTable = 0; // default
                try {
                    recordsInTable = dbUtil.executeQueryToGetRecordsCount(resultSet.getString(DB_DRIVER_CLASS), resultSet.getString(DB_URL),
                            resultSet.getString(DB_USERNAME), resultSet.getString(DB_PASSWORD), resultSet.getString(GENERIC_DEF_1));
                } catch (R2WException e) {
                    // A failed count leaves recordsInTable at 0, so that row is still marked
                    // downloadable.
                    logger.error("VirtualTableDAOImpl: failed to get number of records" + e.getMessage());
                }
                virtualTableDBOmember.setDownloadable(recordsInTable <= MAX_NBR_OF_ROWS_FOR_DOWNLOAD);
            }

            if (virtualTableDBOs == null) virtualTableDBOs = new ArrayList<VirtualTableDBO>();
            virtualTableDBOs.add(virtualTableDBOmember);
        }
        return virtualTableDBOs;
    }

    /**
     * Inverse of encryptIfNecessary: returns the plain text when the value decrypts, otherwise the
     * input unchanged, so it accepts both stored and plain passwords.
     */
    @Override
    public String decryptIfNecessary(final String password) {
        final String decryptedPwd = AesEncrypter.decrypt(password);
        if (decryptedPwd != null) return decryptedPwd;
        return password;
    }

    /**
     * Looks up one row by primary key. No row gives null; several rows are logged and the first is
     * returned. Unlike findAll, an SQLException is only logged, and the method then returns null.
     */
    @Override
    public VirtualTableDBO findById(final R2WConnection conn, final Integer id, final boolean checkDownloadable) throws R2WException {
        if (id == null) logger.error("VirtualTableDAOImpl.findById: id cannot be empty or null");

        PreparedStatement preparedStatement = null;
        VirtualTableDBO virtualTableDBO = null;
        try {
            preparedStatement = conn.prepareStatement(VIRTUAL_TABLE_SELECT);
            // ID is 1 here as a parameter index, the only placeholder in VIRTUAL_TABLE_SELECT.
            preparedStatement.setInt(ID, id);
            final ResultSet resultSet = preparedStatement.executeQuery();

            if (resultSet == null) return virtualTableDBO;
            List<VirtualTableDBO> virtualTableDBOs = convertSelectResultSetToList(resultSet, conn, checkDownloadable);

            if (virtualTableDBOs == null || virtualTableDBOs.size() < 1) return null;
            if (virtualTableDBOs.size() > 1) logger.error("VirtualTableDAOImpl.findById: duplicate rows returned for id-" + id);

            virtualTableDBO = virtualTableDBOs.get(0);
        } catch (SQLException e) {
            logger.error("VirtualTableDAOImpl.findById:" + e.getMessage());
        } finally {
            BaseDB.quietClose(preparedStatement, null);
        }
        return virtualTableDBO;
    }

    /**
     * Rewrites every column of the row whose id matches the DBO and returns the same DBO. The null
     * checks and SQL screening match insert. Unlike insert, downloadable is written from the DBO.
     * A match on zero rows is not reported.
     */
    @Override
    public VirtualTableDBO update(final R2WConnection conn, final VirtualTableDBO virtualTableDBO)
        throws R2WException {
        PreparedStatement preparedStatement = null;
        if (virtualTableDBO == null) logger.error("VirtualTableDAOImpl.update: virtualTableDBO cannot be empty or null");

        final String name = virtualTableDBO.getName();
        if (name == null || name.isEmpty()) logger.error("VirtualTableDAOImpl.update: virtualTableDBO.name cannot be empty or null");

        final VirtualTableTransformer.VirtualTableTypeEnum vttEnum = virtualTableDBO.getVirtualTableTypeEnum();
        if (vttEnum == null) logger.error("VirtualTableDAOImpl.update: virtualTableDBO.virtualTableTypeId cannot be null");

        final Integer catalogId = virtualTableDBO.getCatalogId();
        if (catalogId == null) logger.error("VirtualTableDAOImpl.update: virtualTableDBO.catalogId cannot be null");

        if (virtualTableDBO.getVirtualTableTypeEnum().equals(VirtualTableTransformer.VirtualTableTypeEnum.DIRECT_TABLE) &&
            invalidSql(virtualTableDBO.getGenericDef1())) {
            logger.error("VirtualTableDAOImpl.insert: Invalid SQL statement - potential SQL injection");
            throw new RWDBSQLException(new SQLException("Invalid SQL statement"));
        }

        try {
            preparedStatement = conn.prepareStatement(VIRTUAL_TABLE_UPDATE);
            // update parameters start with name; the id goes last in the WHERE clause
            preparedStatement.setString(NAME-1, name);
            preparedStatement.setInt(VIRTUAL_TABLE_TYPE_ID-1, vttEnum.getId());
            preparedStatement.setInt(CATALOG_ID-1, catalogId);
            preparedStatement.setString(DB_DIALECT-1, virtualTableDBO.getDbDialect());
            preparedStatement.setString(DB_DRIVER_CLASS-1, virtualTableDBO.getDbDriverClass());
            preparedStatement.setString(DB_URL-1, virtualTableDBO.getDbUrl());
            preparedStatement.setString(DB_USERNAME-1, virtualTableDBO.getDbUsername());
            preparedStatement.setString(DB_PASSWORD-1, encryptIfNecessary(virtualTableDBO.getDbPassword()));
            preparedStatement.setString(ALLOW_EMPTY_LOOKUP-1, getStringFromBool(virtualTableDBO.isAllowEmptyLookup()));
            preparedStatement.setString(ALLOW_MULT_LOOKUP-1, getStringFromBool(virtualTableDBO.isAllowMultLookup()));
            preparedStatement.setString(DEFAULT_LOOKUP_VALUE-1, virtualTableDBO.getDefaultLookupValue());
            preparedStatement.setString(DESCRIPTION-1, virtualTableDBO.getDescription());
            preparedStatement.setString(COMMENT-1, virtualTableDBO.getComment());
            preparedStatement.setString(GENERIC_DEF_1-1, virtualTableDBO.getGenericDef1());
            preparedStatement.setString(GENERIC_DEF_2-1, virtualTableDBO.getGenericDef2());
            preparedStatement.setString(GENERIC_DEF_3-1, virtualTableDBO.getGenericDef3());
            preparedStatement.setTimestamp(LAST_MODIFIED-1, new Timestamp((new java.util.Date()).getTime()));
            preparedStatement.setString(DOWNLOADABLE-1, getStringFromBool(virtualTableDBO.isDownloadable()));
            // Position 19 is the WHERE id placeholder after the 18 SET values.
            preparedStatement.setInt(NBR_OF_COLUMNS, virtualTableDBO.getId());
            preparedStatement.executeUpdate();

        } catch (SQLException e) {
            logger.error("VirtualTableDAOImpl.update:" + e.getMessage());
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(preparedStatement, null);
        }
        return virtualTableDBO;
    }

    /**
     * Returns true whenever the statement runs without an SQLException, including when no row had
     * that id. SQL errors are rethrown as RWDBSQLException.
     */
    @Override
    public boolean delete(final R2WConnection conn, final int id)
        throws R2WException {
        if (id <= 0) logger.error("VirtualTableDAOImpl.delete: id cannot be 0 or less, is:" + id);
        PreparedStatement preparedStatement = null;

        try {
            preparedStatement = conn.prepareStatement(VIRTUAL_TABLE_DELETE);
            // ID = 1 serves as the parameter index of the only placeholder.
            preparedStatement.setInt(ID, id);
            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            logger.error("VirtualTableDAOImpl.delete:" + e.getMessage());
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(preparedStatement, null);
        }
        return true;
    }


    /**
     * Returns the rows of one catalog. The result is null when none match, and also null after an
     * SQLException, which is only logged.
     */
    @Override
    public List<VirtualTableDBO> findAllForCatalog(R2WConnection conn, int catalogId, boolean checkDownloadable) throws R2WException {
        PreparedStatement preparedStatement = null;
        List<VirtualTableDBO> virtualTableDBOs = null;
        try {
            preparedStatement = conn.prepareStatement(VIRTUAL_TABLE_SELECT_ALL_FOR_CATALOG);
            preparedStatement.setInt(1, catalogId);
            final ResultSet resultSet = preparedStatement.executeQuery();

            if (resultSet == null) return virtualTableDBOs;
            virtualTableDBOs = convertSelectResultSetToList(resultSet, conn, checkDownloadable);
        } catch (SQLException e) {
            logger.error("VirtualTableDAOImpl.findAllForCatalog:" + e);
        } finally {
            BaseDB.quietClose(preparedStatement,null);
        }
        return virtualTableDBOs;
    }

    /**
     * Exact name match, with the same null and duplicate handling as findById, including returning
     * null after a logged SQLException.
     */
    @Override
    public VirtualTableDBO findByTableName(R2WConnection conn, String tableName, boolean checkDownloadable) throws R2WException {
        if (tableName == null) logger.error("VirtualTableDAOImpl.findByTableName: tableName cannot be empty or null");

        PreparedStatement preparedStatement = null;
        VirtualTableDBO virtualTableDBO = null;
        try {
            preparedStatement = conn.prepareStatement(VIRTUAL_TABLE_SELECT_BY_TABLE_NAME);
            // NAME-1 is 1, the single placeholder in VIRTUAL_TABLE_SELECT_BY_TABLE_NAME.
            preparedStatement.setString(NAME-1, tableName);
            final ResultSet resultSet = preparedStatement.executeQuery();

            if (resultSet == null) return virtualTableDBO;
            List<VirtualTableDBO> virtualTableDBOs = convertSelectResultSetToList(resultSet, conn, checkDownloadable);

            if (virtualTableDBOs == null || virtualTableDBOs.size() < 1) return null;
            if (virtualTableDBOs.size() > 1) logger.error("VirtualTableDAOImpl.findById: duplicate rows returned for tableName-" + tableName);

            virtualTableDBO = virtualTableDBOs.get(0);
        } catch (SQLException e) {
            logger.error("VirtualTableDAOImpl.findById:" + e.getMessage());
        } finally {
            BaseDB.quietClose(preparedStatement, null);
        }
        return virtualTableDBO;
    }

}
