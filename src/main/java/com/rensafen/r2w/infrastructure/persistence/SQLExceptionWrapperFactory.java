/*
 * Holds the duplicate-key detectors used by DatabaseDialect, one shared stateless instance per
 * dialect. Each detector tells whether a SQLException means a duplicate key, using the vendor
 * error code for SQL Server, H2 and Oracle and the SQL state for DB2. Code-based and state-based
 * detectors also expose their codes as an unmodifiable collection. The invalid detector logs and
 * throws instead of answering.
 */
package com.rensafen.r2w.infrastructure.persistence;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

abstract class SQLExceptionWrapperFactory
{
    private static final Logger logger = LoggerFactory.getRegisteredLogger(SQLExceptionWrapperFactory.class,
            "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

    /**
     * Every implementation reads the exception's fields directly, so a null argument throws
     * NullPointerException.
     */
    interface SQLExceptionWrapper
    {
        boolean isDuplicateKeyException(final SQLException sqle);
    }

    // Empty marker to differentiate Valid instances
    interface InvalidWrapper extends SQLExceptionWrapper
    {
    }

    // Detects duplicate keys by vendor error code
    interface SQLErrorCodeWrapper extends SQLExceptionWrapper
    {
        /**
         * This method shares its name and erasure with SQLStateWrapper's but returns
         * Collection<Integer>, so one class cannot implement both interfaces.
         */
        Collection<Integer> duplicateKeyCodes();
    }

    // Detects duplicate keys by SQL state
    interface SQLStateWrapper extends SQLExceptionWrapper
    {
        Collection<String> duplicateKeyCodes();
    }

    /**
     * Shared instances, each referenced by the matching DatabaseDialect constant.
     */
    static final InvalidSQLExceptionWrapper INVALID = new InvalidSQLExceptionWrapper();

    static final SQLServerSQLExceptionWrapper SQLSERVER = new SQLServerSQLExceptionWrapper();

    static final H2SQLExceptionWrapper H2 = new H2SQLExceptionWrapper();

    static final OracleSQLExceptionWrapper ORACLE = new OracleSQLExceptionWrapper();

    static final DB2SQLExceptionWrapper DB2 = new DB2SQLExceptionWrapper();

    /**
     * Answers no question: each call logs the error with its stack trace and then throws
     * IllegalStateException.
     */
    static class InvalidSQLExceptionWrapper implements InvalidWrapper
    {
        @Override
        public boolean isDuplicateKeyException(final SQLException cause)
        {
            String msg = "Illegal call to isDuplicateKeyException";
            final IllegalStateException e = new IllegalStateException(msg);
            logger.error(msg, e);
            throw e;
        }
    }

    /**
     * Either of the two error codes counts as a duplicate key; any other code returns false.
     */
    static class SQLServerSQLExceptionWrapper implements SQLErrorCodeWrapper
    {
        static final int SQL_CANNOT_INSERT_DUPLICATE_KEY_ROW = 2601;

        static final int SQL_VIOLATION_OF_DUPLICATE_KEY_CONSTRAINT = 2627;

        @Override
        public boolean isDuplicateKeyException(final SQLException cause)
        {
            return SQL_CANNOT_INSERT_DUPLICATE_KEY_ROW == cause.getErrorCode()
                    || SQL_VIOLATION_OF_DUPLICATE_KEY_CONSTRAINT == cause.getErrorCode();
        }

        @Override
        public Collection<Integer> duplicateKeyCodes()
        {
            // A new unmodifiable view over a fixed-size list is built on each call, so callers
            // cannot add or remove codes.
            return Collections.unmodifiableCollection(Arrays.asList(Integer.valueOf(SQL_CANNOT_INSERT_DUPLICATE_KEY_ROW),
                    Integer.valueOf(SQL_VIOLATION_OF_DUPLICATE_KEY_CONSTRAINT)));
        }
    }

    static class H2SQLExceptionWrapper implements SQLErrorCodeWrapper
    {
        /**
         * H2's error code for a duplicate key (ErrorCode.DUPLICATE_KEY_1).
         */
        static final int H2_DUPLICATE_KEY_1 = 23505;

        @Override
        public boolean isDuplicateKeyException(final SQLException sqle)
        {
            // Only the vendor error code is checked, and it must equal 23505 exactly.
            return sqle.getErrorCode() == H2_DUPLICATE_KEY_1;
        }

        @Override
        public Collection<Integer> duplicateKeyCodes()
        {
            return Collections.unmodifiableCollection(Arrays.asList(Integer.valueOf(H2_DUPLICATE_KEY_1)));
        }
    }

    static class OracleSQLExceptionWrapper implements SQLErrorCodeWrapper
    {
        /**
         * Oracle reports a duplicate key with vendor error code 1, compared exactly.
         */
        static final int ORA_UNIQUE_CONSTRAINT_VIOLATED = 1;

        @Override
        public boolean isDuplicateKeyException(final SQLException cause)
        {
            return ORA_UNIQUE_CONSTRAINT_VIOLATED == cause.getErrorCode();
        }

        @Override
        public Collection<Integer> duplicateKeyCodes()
        {
            return Collections.unmodifiableCollection(Arrays.asList(
                    Integer.valueOf(ORA_UNIQUE_CONSTRAINT_VIOLATED)));
        }
    }

    static class DB2SQLExceptionWrapper implements SQLStateWrapper
    {
        static final String DB2_DUPLICATE_KEY_SQLSTATE_VALUE = "23505";

        @Override
        public boolean isDuplicateKeyException(final SQLException sqle)
        {
            // Unlike the other detectors this compares the SQL state string, calling equals on the
            // constant so that a null SQL state gives false rather than an exception.
            return DB2_DUPLICATE_KEY_SQLSTATE_VALUE.equals(sqle.getSQLState());
        }

        @Override
        public Collection<String> duplicateKeyCodes()
        {
            return Collections.unmodifiableCollection(Arrays.asList(DB2_DUPLICATE_KEY_SQLSTATE_VALUE));
        }
    }
}
