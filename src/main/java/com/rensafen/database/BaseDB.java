package com.rensafen.database;

import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.infrastructure.persistence.PersistenceConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Static helpers that close and roll back JDBC resources without throwing, read the key of an
 * inserted row, and keep the per-thread catalog pools.
 */
public class BaseDB
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(BaseDB.class,
            "(C) Copyright 2014-2017 Example Vendor Ltd., Sampletown", "$Id$");

    /**
     * The catalog pools of the current thread by catalog id, while the thread has them.
     */
    private static final ThreadLocal<Map<Integer, R2WDataSource>> threadCatalogPools = new ThreadLocal<>();

    /**
     * Closes the statement, then the other resource (a connection or a result set); either may be
     * null.
     */
    public static void quietClose(Statement statement, AutoCloseable resource)
    {
        // The statement is closed before the connection or result set it belongs to, the reverse
        // of the order they were opened in.
        quietClose(statement);
        if (resource != null)
        {
            try
            {
                resource.close();
            }
            catch (Exception e)
            {
                // A failed close is only logged, so this call can sit in a finally block without
                // replacing an exception already on its way out.
                logger.error(PersistenceConstants.CLOSE_ERROR_MSG, e);
            }
        }
    }

    /**
     * Closes the result set, then the statement, then the connection. Any of them may be null, and
     * each close still runs when an earlier one throws SQLException.
     */
    public static void quietClose(ResultSet resultSet, Statement statement, R2WConnection connection)
    {
        quietClose(resultSet);
        quietClose(statement, connection);
    }

    public static void quietClose(Statement statement)
    {
        if (statement != null)
        {
            try
            {
                statement.close();
            }
            catch (SQLException e)
            {
                logger.error(PersistenceConstants.CLOSE_ERROR_MSG, e);
            }
        }
    }

    public static void quietClose(ResultSet resultSet)
    {
        if (resultSet != null)
        {
            try
            {
                resultSet.close();
            }
            catch (SQLException e)
            {
                logger.error(PersistenceConstants.CLOSE_ERROR_MSG, e);
            }
        }
    }

    public static void quietClose(R2WConnection connection)
    {
        if (connection != null)
        {
            try
            {
                connection.close();
            }
            catch (SQLException e)
            {
                logger.error(PersistenceConstants.CLOSE_ERROR_MSG, e);
            }
        }
    }

    /**
     * Same as quietClose. The separate name lets a caller pass a null literal, which quietClose
     * cannot take without a cast because several overloads would match.
     */
    public static void quietCloseConnection(R2WConnection connection)
    {
        quietClose(connection);
    }

    public static void quietCloseStatement(Statement statement)
    {
        quietClose(statement);
    }

    /**
     * A null connection is skipped and a failed rollback is only logged, so a caller on an error
     * path still goes on to close.
     */
    public static void quietRollback(R2WConnection connection)
    {
        if (connection != null)
        {
            try
            {
                connection.rollback();
            }
            catch (SQLException e)
            {
                logger.error(PersistenceConstants.ROLLBACK_ERROR_MSG, e);
            }
        }
    }

    /**
     * The id of the row the statement has just inserted: on Oracle the current value of the
     * table's sequence (its insert trigger draws from it), elsewhere the generated key of the
     * insert.
     */
    public static int getLastInsertedRecordId(Class<?> caller, R2WConnection connection,
            PreparedStatementLoggable ps, String dialect, String sequenceName) throws SQLException
    {
        if (DatabaseDialect.findByName(dialect) == DatabaseDialect.Oracle)
        {
            // currval gives the value last drawn in this session, so this query must run on the
            // same connection that did the insert.
            try (PreparedStatementLoggable sequence = new PreparedStatementLoggable(caller, connection,
                    "select " + sequenceName + ".currval from dual");
                 ResultSet rs = sequence.executeQuery())
            {
                rs.next();
                return rs.getInt(1);
            }
        }
        // The first column of the first generated-key row is read, so the insert must have been
        // prepared to return generated keys.
        try (ResultSet rs = ps.getGeneratedKeys())
        {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Gives the current thread pools of its own for the catalogs it connects to, until
     * destroyThreadCatalogConnectionPool.
     */
    public static void createThreadCatalogConnectionPool()
    {
        threadCatalogPools.set(new HashMap<>());
    }

    /**
     * Closes the current thread's catalog pools.
     */
    public static void destroyThreadCatalogConnectionPool()
    {
        Map<Integer, R2WDataSource> pools = threadCatalogPools.get();
        // The thread local is cleared before any pool is closed, so the thread is left without
        // pools even if a close throws.
        threadCatalogPools.remove();
        if (pools != null)
        {
            pools.values().forEach(R2WDataSource::close);
        }
    }

    /**
     * The current thread's pool for the catalog, made with the connection settings of the shared
     * pool on first use; null when the thread has no pools of its own.
     */
    static R2WDataSource getThreadCatalogDataSource(int catalogId, Supplier<R2WDataSource> sharedPool)
    {
        Map<Integer, R2WDataSource> pools = threadCatalogPools.get();
        if (pools == null)
        {
            return null;
        }
        // There is one pool per catalog per thread, and sharedPool is asked only on first use. The
        // map needs no lock because only its own thread reaches it.
        return pools.computeIfAbsent(catalogId, id -> {
            // Only the name, driver, URL, credentials and validation query are copied. Other pool
            // options stay as a new R2WDataSource has them.
            R2WDataSource shared = sharedPool.get();
            R2WDataSource ds = new R2WDataSource();
            ds.setPoolName(shared.getPoolName());
            ds.setDriverClassName(shared.getDriverClassName());
            ds.setUrl(shared.getUrl());
            ds.setUsername(shared.getUsername());
            ds.setPassword(shared.getPassword());
            ds.setValidationQuery(shared.getValidationQuery());
            return ds;
        });
    }
}
