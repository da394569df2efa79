/*
 * Spring component that fronts the control and catalog pool managers and the pool logger thread.
 * The managers live in static fields, so the first instance creates them and later instances reuse
 * them. The catalog refresh thread and the logger thread start on that first construction. The
 * connection getters take a connection from the right pool, apply session setup, and turn
 * SQLException into the program's own data exceptions. The close methods hand off to
 * StaticDBCloser or log failures instead of throwing.
 */
package com.rensafen.r2w.infrastructure.persistence;

import com.rensafen.database.R2WConnection;
import com.rensafen.database.R2WDataSource;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.CatalogDataException;
import com.rensafen.r2w.infrastructure.exception.data.ControlDataException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.utility.ValueHolder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Component;

@Component
public class DBHandlerImpl implements DBHandler
{
    
    private static Logger logger = LoggerFactory.getRegisteredLogger(DBHandlerImpl.class,
            "(C) Copyright 2014-2017 Example Vendor Ltd., Sampletown", "$Id$");


    /**
     * Static, so every DBHandlerImpl shares the same pools and background threads.
     */
    private static ControlPoolManager controlPoolManager;
    private static CatalogPoolManager catalogPoolManager;
    private static DataSourcePoolLogger dataSourcePoolLogger;


    public DBHandlerImpl()
    {
        // The order matters: the catalog manager is handed the control manager and reads the
        // catalog list through its pool, and the monitor's holders call both managers.
        startControlPoolManager();
        startCatalogPoolManager();
        startPoolMonitor();
    }

    private void startControlPoolManager()
    {
            if (null == controlPoolManager)
            {
                controlPoolManager = new ControlPoolManager();
            }
    }

    private void startCatalogPoolManager()
    {
        if (null == catalogPoolManager)
        {
            catalogPoolManager = new CatalogPoolManager(controlPoolManager);
            // start() launches the refresh loop, which immediately reads the catalog list from the
            // control database.
            catalogPoolManager.start();
        }
    }

    private void startPoolMonitor()
    {
        if (null == dataSourcePoolLogger)
        {
            // The holders look up the current pools on every call, so a control pool replaced by
            // refreshControlDataSource and catalogs added or removed by a refresh are picked up on
            // the next logging cycle.
            dataSourcePoolLogger = new DataSourcePoolLogger(
                    new ValueHolder<R2WDataSource>()
                    {
                        @Override
                        public R2WDataSource getValue()
                        {
                            return getControlDataSource();
                        }
                    },
                    new ValueHolder<Iterable<R2WDataSource>>()
                    {
                        @Override
                        public Iterable<R2WDataSource> getValue()
                        {
                            return catalogPoolManager.getCatalogDataSources();
                        }
                    }, 15000L);
            dataSourcePoolLogger.start();
        }
    }



    @Override
    public R2WDataSource getControlDataSource()
    {
        return controlPoolManager.getControlDataSource();
        
    }

    @Override
    public void setControlDataSource(R2WDataSource controlDataSource)
    {
        controlPoolManager.setControlDataSource(controlDataSource);
    }


    @Override
    public void refreshControlDataSource()
    {
    	controlPoolManager.refreshDataSource();
    }
    
    
    @Override
    public R2WConnection getControlConnection() throws R2WException
    {

        try
        {
            R2WConnection con = getControlDataSource().getConnection();
            // Session setup runs on every connection handed out, including pooled ones that are
            // reused.
            setupConnection(con);
            return con;
        }
        catch (SQLException e)
        {
            logger.error(e.getMessage(), e);
            throw new ControlDataException(e);
        }
        catch (NumberFormatException e)
        {
            // A NumberFormatException raised while obtaining or setting up the connection is
            // logged and wrapped in the same way as an SQLException.
            logger.error(e.getMessage(), e);
            throw new ControlDataException(e);
        }
    }

    @Override
    public R2WDataSource getCatalogDataSource(int catalogId)
    {
        return catalogPoolManager.getCatalogDataSource(catalogId);
    }

    @Override
    public R2WDataSource getCatalogDataSource(String catalogName)
    {
        return catalogPoolManager.getCatalogDataSource(catalogName);
    }

    @Override
    public R2WConnection getCatalogConnection(int catalogId) throws R2WException
    {
        // The data source is null for an unknown catalog, and this is reported as
        // CatalogDataException.
        R2WDataSource ds = getCatalogDataSource(catalogId);

        try
        {
            // Throwing inside the try sends this case through the same logging and wrapping as a
            // failed getConnection.
            if (ds == null)
            {
                throw new SQLException("No data source for catalog " + catalogId);
            }
            R2WConnection con = ds.getConnection();
            setupConnection(con);
            return con;
        }
        catch (SQLException e)
        {
            logger.error(e.getMessage(), e);
            throw new CatalogDataException(catalogId, e);
        }
    }

    @Override
    public R2WConnection getCatalogConnection(String catalogName) throws R2WException
    {
        R2WDataSource ds = getCatalogDataSource(catalogName);
        try
        {
            if (ds == null)
            {
                // Same as the id overload, but the resulting exception carries the catalog name
                // instead of the id.
                throw new SQLException("No data source for catalog " + catalogName);
            }
            R2WConnection con = ds.getConnection();
            setupConnection(con);
            return con;
        }
        catch (SQLException e)
        {
            logger.error(e.getMessage(), e);
            throw new CatalogDataException(catalogName, e);
        }
    }

    @Override
    public R2WConnection getTransactionalizedCatalogConnection(int catalogId) throws R2WException
    {
        R2WDataSource ds = getCatalogDataSource(catalogId);

        try
        {
            if (ds == null)
            {
                throw new SQLException("No data source for catalog " + catalogId);
            }
            R2WConnection con = ds.getConnection();
            // Auto-commit is switched off before session setup, so the setup statements already
            // run on the transactional connection.
            con.setAutoCommit(false);
            setupConnection(con);
            return con;
        }
        catch (SQLException e)
        {
            logger.error(e.getMessage(), e);
            throw new CatalogDataException(catalogId, e);
        }
    }

    @Override
    public void refreshCatalogDataSources()
    {
        catalogPoolManager.refreshCatalogDataSources();
    }


    @Override
    public int getCatalogId(String catalogName)
    {
        return catalogPoolManager.getCatalogId(catalogName);
    }

    @Override
    public void setupConnection(R2WConnection con) throws SQLException
    {
        // Only Oracle connections get the session statements; connections for other dialects are
        // returned unchanged.
        if (DatabaseDialect.Oracle == con.getDatabaseDialect())
        {
            // Oracle sessions use ANSI comparison and base-letter sorting
            try(PreparedStatement ps1 = con.prepareStatement(ORACLE_SET_NLS_COMP);
                PreparedStatement ps2 = con.prepareStatement(ORACLE_SET_NLS_SORT))
            {
                // The two statements run in this order and are closed by the try-with-resources; a
                // failure propagates as SQLException to the getters, which wrap it.
                ps1.execute();
                ps2.execute();
            }
        }
    }

    @Override
    public R2WSequenceGenerator getSequenceGenerator(R2WConnection connection) throws R2WException
    {
        // Delegates to R2WSequenceGeneratorCache for the given connection.
        return R2WSequenceGeneratorCache.getSequenceGenerator(connection);
    }

    @Override
    public void close(R2WConnection conn)
    {
        // A null connection is ignored and a close failure is logged instead of thrown, so cleanup
        // code can call this unconditionally.
        if(conn != null)
        {
            try
            {
                conn.close();
            }
            catch (SQLException e)
            {
                logger.error("Error closing connection", e);
            }
        }
    }

    @Override
    public void close(DatabaseInfo info, R2WConnection conn)
    {
        StaticDBCloser.closeConnection(info, conn);
    }

    @Override
    public void close(DatabaseInfo info, PreparedStatementLoggable ps)
    {
        StaticDBCloser.closePreparedStatmentLoggable(info, ps);
    }

    @Override
    public void close(DatabaseInfo info, ResultSet rs)
    {
        StaticDBCloser.closeResultSet(info, rs);
    }

    @Override
    public void close(DatabaseInfo info, R2WConnection conn, PreparedStatementLoggable ps)
    {
        // The statement is closed before its connection.
        close(info, ps);
        close(info, conn);
    }

    private static final String ORACLE_SET_NLS_COMP = "alter session set nls_comp = ANSI";
    private static final String ORACLE_SET_NLS_SORT = "alter session set nls_sort = GENERIC_BASELETTER";
}
