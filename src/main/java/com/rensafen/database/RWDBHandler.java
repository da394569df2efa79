package com.rensafen.database;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.infrastructure.persistence.PersistenceHandlerFactory;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Connections and dialects of the control and catalog databases for the DAOs and managers. The
 * pools are those of the DBHandler bean; a thread that has its own catalog pools (see
 * BaseDB.createThreadCatalogConnectionPool) gets its catalog connections from them.
 */
public class RWDBHandler extends BaseDB
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(RWDBHandler.class,
            "(C) Copyright 2014-2017 Example Vendor Ltd., Sampletown", "$Id$");

    private static final String SELECT_ALL_CATALOG_IDS = "SELECT id FROM cataloginfo ";

    private static final String SELECT_ALL_CATALOG_NAMES = "SELECT name FROM cataloginfo ";


    /**
     * The DBHandler bean, looked up on each call because handlers are made before Spring has
     * started.
     */
    private static DBHandler getDBHandler()
    {
        return PersistenceHandlerFactory.getInstance().getDBHandler();
    }

    public R2WConnection getControlConnection() throws RWDataSourceException
    {
        try
        {
            return getDBHandler().getControlConnection();
        }
        catch (R2WException e)
        {
            // A failed lookup in the bean surfaces as RWDataSourceException.
            throw new RWDataSourceException(e);
        }
    }

    /**
     * A control connection with auto-commit off; the caller must commit or roll back.
     */
    public R2WConnection getTransactionalizedControlConnection() throws RWDataSourceException
    {
        R2WConnection connection = getControlConnection();
        try
        {
            connection.setAutoCommit(false);
            return connection;
        }
        catch (SQLException e)
        {
            // The caller never receives this connection, so it is closed here when auto-commit
            // cannot be switched off.
            quietClose(connection);
            throw new RWDataSourceException(e);
        }
    }

    public R2WConnection getCatalogConnection(int catalogId) throws RWDBSQLException, RWDataSourceException
    {
        return getCatalogConnection(catalogId, false);
    }

    public R2WConnection getCatalogConnection(String catalogName) throws RWDBSQLException, RWDataSourceException
    {
        // An unknown name gives -1, and that id is passed on unchanged.
        return getCatalogConnection(getCatalogId(catalogName), false);
    }

    /**
     * A catalog connection with auto-commit off; the caller must commit or roll back.
     */
    public R2WConnection getTransactionalizedCatalogConnection(int catalogId)
            throws RWDBSQLException, RWDataSourceException
    {
        return getCatalogConnection(catalogId, true);
    }

    private R2WConnection getCatalogConnection(int catalogId, boolean transactionalized)
            throws RWDBSQLException, RWDataSourceException
    {
        DBHandler dbHandler = getDBHandler();
        try
        {
            // A null result means this thread has no catalog pool of its own, so the DBHandler
            // bean's connection is used.
            R2WDataSource threadDataSource = getThreadCatalogDataSource(catalogId,
                    () -> dbHandler.getCatalogDataSource(catalogId));
            if (threadDataSource == null)
            {
                return transactionalized ? dbHandler.getTransactionalizedCatalogConnection(catalogId)
                        : dbHandler.getCatalogConnection(catalogId);
            }
            R2WConnection connection = threadDataSource.getConnection();
            // The mode is set in both directions, so it never depends on the state the pooled
            // connection was in when it was handed back.
            connection.setAutoCommit(!transactionalized);
            // A connection from the thread's own pool also goes through the bean's setupConnection
            // before it is returned.
            dbHandler.setupConnection(connection);
            return connection;
        }
        catch (SQLException e)
        {
            throw new RWDBSQLException(e);
        }
        catch (R2WException e)
        {
            throw new RWDataSourceException(e);
        }
    }

    /**
     * The dialect name of the catalog, e.g. "h2"; null for an unknown catalog.
     */
    public String getCatalogDialect(int catalogId)
    {
        return nameOf(getCatalogDatabaseDialect(catalogId));
    }

    public String getCatalogDialect(String catalogName)
    {
        // Looked up by name directly in the bean, without going through getCatalogId.
        return nameOf(dialectOf(getDBHandler().getCatalogDataSource(catalogName)));
    }

    public DatabaseDialect getCatalogDatabaseDialect(int catalogId)
    {
        return dialectOf(getDBHandler().getCatalogDataSource(catalogId));
    }

    public DatabaseDialect getControlDatabaseDialect()
    {
        return dialectOf(getDBHandler().getControlDataSource());
    }

    private static DatabaseDialect dialectOf(R2WDataSource dataSource)
    {
        // A missing data source gives a null dialect, and nameOf then carries that null through as
        // a null name.
        return dataSource == null ? null : DatabaseDialect.findByDriver(dataSource.getDriverClassName());
    }

    private static String nameOf(DatabaseDialect dialect)
    {
        return dialect == null ? null : dialect.getName();
    }

    /**
     * -1 when the catalog is unknown.
     */
    public int getCatalogId(String catalogName)
    {
        return getDBHandler().getCatalogId(catalogName);
    }

    /**
     * The ids of all catalogs; empty when the control database cannot be read.
     */
    public List<Integer> getAllCatalogIds()
    {
        List<Integer> ids = new ArrayList<>();
        // The result set, statement and connection are closed in reverse order even when reading
        // fails. Ids read before an error stay in the returned list.
        try (R2WConnection connection = getControlConnection();
             PreparedStatement ps = connection.prepareStatement(SELECT_ALL_CATALOG_IDS);
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
            {
                ids.add(rs.getInt(1));
            }
        }
        catch (SQLException | RWDataSourceException e)
        {
            // Logged and not rethrown, so a caller cannot tell an empty table from a failed read.
            logger.error("Error in getAllCatalogIds: ", e);
        }
        return ids;
    }

    /**
     * The names of all catalogs; empty when the control database cannot be read.
     */
    public List<String> getAllCatalogNames()
    {
        List<String> names = new ArrayList<>();
        // The same pattern as getAllCatalogIds. Names read before an error are kept.
        try (R2WConnection connection = getControlConnection();
             PreparedStatement ps = connection.prepareStatement(SELECT_ALL_CATALOG_NAMES);
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
            {
                names.add(rs.getString(1));
            }
        }
        catch (SQLException | RWDataSourceException e)
        {
            logger.error("Error in getAllCatalogNames: ", e);
        }
        return names;
    }

    /**
     * The value of the system setting; null when there is no such setting and "" when its value is
     * NULL.
     */
    public String getSystemSettingByLookupValue(String setting) throws RWDBSQLException
    {
        return SettingsDB.getSystemSettingByLookupValue(setting);
    }

    /**
     * The control database's dialect code: 1 sqlserver, 2 oracle, 3 h2.
     */
    public static int determineDB()
    {
        // A fresh handler is built on each call. It holds no state, since every lookup goes to the
        // bean.
        return new RWDBHandler().getControlDatabaseDialect().getCode();
    }
}
