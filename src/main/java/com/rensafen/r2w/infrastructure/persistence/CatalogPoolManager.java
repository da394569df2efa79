/*
 * Keeps one connection pool per catalog database, built from the rows that the control database's
 * catalog tables return, and keeps those pools in step with the rows. A background thread calls
 * refreshCatalogDataSources at a fixed interval, and the lookup methods also call it on a miss, so
 * a newly added catalog is found without waiting for the next cycle. The three static maps are
 * read and written only while holding the static LOCK. Refresh adds to and removes from
 * dataSourceInfoMap and catalogDataSources together, so an id present in one is present in the
 * other. Connections to the control database come from the ControlPoolManager given at
 * construction.
 */
package com.rensafen.r2w.infrastructure.persistence;

import com.rensafen.database.DataSourceInfo;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.R2WDataSource;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.spring.properties.R2WDBProperties;
import com.rensafen.utility.AesEncrypter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

class CatalogPoolManager extends Thread
{

    private static Logger logger = LoggerFactory.getRegisteredLogger(CatalogPoolManager.class,
            "(C) Copyright 2017 Example Vendor Ltd., Sampletown", "$Id$");

    /**
     * Static monitor shared by every instance because the maps it guards are static; Java monitors
     * are reentrant, so a locked method may call another locked method, as the name lookup does,
     * without blocking itself.
     */
    private static final Object LOCK = new Object();

    /**
     * Pools keyed by catalog id; an entry is replaced whenever the row for that id changes, and is
     * closed and dropped when the row disappears.
     */
    private static Map<Integer, R2WDataSource> catalogDataSources = new HashMap<>();
    /**
     * Maps the lower-cased catalog name to its id, so name lookups ignore case: "Sales" and
     * "SALES" both resolve through the key "sales".
     */
    private static Map<String, Integer> catalogNamesToIds = new HashMap<>(50);
    /**
     * Last row read for each id; refresh compares the fresh rows against these to decide which
     * pools to rebuild.
     */
    private static Map<Integer, DataSourceInfo> dataSourceInfoMap = new HashMap<>();


    private ControlPoolManager controlPoolManager;
    private Long refreshInterval;

    CatalogPoolManager(ControlPoolManager controlPoolManager)
    {
        this.controlPoolManager = controlPoolManager;
        // Milliseconds slept between refresh cycles, read once from properties when the manager is
        // created.
        refreshInterval = new R2WDBProperties().getDatasourceRefreshInterval();
    }

    @Override
    public void run()
    {
        boolean running = true;

        while(running)
        {
            // Refreshes before the first sleep, so pools exist as soon as the thread starts.
            refreshCatalogDataSources();

            try
            {
                // If the sleep is interrupted, the error is logged and the loop goes on to the
                // next refresh rather than ending.
                Thread.sleep(refreshInterval);
            }
            catch (InterruptedException e)
            {
                logger.error("Catalog Datasource management thread was interrupted");
            }
        }
    }

    Iterable<R2WDataSource> getCatalogDataSources()
    {
        synchronized (LOCK)
        {
            // Copies the values into a new set under the lock, so callers such as the pool logger
            // iterate a snapshot while later refreshes change the map.
            return new HashSet<>(catalogDataSources.values());
        }
    }

    R2WDataSource getCatalogDataSource(int catalogId)
    {
        synchronized(LOCK)
        {
            R2WDataSource dataSource = catalogDataSources.get(catalogId);
            // An unknown id triggers a full refresh and a second lookup; an id still absent
            // afterwards yields null, and each such call queries the control database again.
            if(null == dataSource)
            {
                refreshCatalogDataSources();
                dataSource = catalogDataSources.get(catalogId);
            }

            return dataSource;
        }

    }

    R2WDataSource getCatalogDataSource(String catalogName)
    {

        synchronized (LOCK)
        {
            int catalogId = getCatalogId(catalogName);
            if(catalogId != -1)
            {
                // Runs with the lock already held; the id was just resolved, so the inner lookup
                // normally finds the pool without a second refresh.
                return getCatalogDataSource(catalogId);
            }
            return null;
        }
    }

    int getCatalogId(String catalogName)
    {
        synchronized (LOCK)
        {
            // catalogName must not be null, since it is lower-cased before the lookup.
            Integer catalogId = catalogNamesToIds.get(catalogName.toLowerCase());
            if (null == catalogId)
            {
                //The catalog could be added to this datasource so lets refresh the pools and see.
                refreshCatalogDataSources();
                catalogId = catalogNamesToIds.get(catalogName.toLowerCase());
            }

            // -1 stands for "no such catalog", so callers test an int instead of a null Integer.
            return catalogId == null ? -1 : catalogId;
        }
    }

    void refreshCatalogDataSources()
    {
        synchronized (LOCK)
        {
            logger.debug("Refreshing Catalog Datasources");

            Map<Integer, DataSourceInfo> sources = getInfoFromDb();
            // A failed read keeps the pools as they are.
            if (null == sources)
            {
                return;
            }
            // When the fresh rows equal the cached ones, the add and update pass is skipped
            // entirely.
            if (!sources.equals(dataSourceInfoMap))
            {
                // Check to see if any catalogs need to be added.
                for (DataSourceInfo source : sources.values())
                {
                    DataSourceInfo existing = dataSourceInfoMap.get(source.getId());
                    // A new id, or a row whose fields differ from the cached one, gets a fresh
                    // pool; for example, a changed maxactive for id 7 rebuilds pool 7, while
                    // unchanged ids keep their existing pools.
                    if (null == existing || !source.equals(existing))
                    {
                        logger.debug(String.format("Refreshing dataSource for catalog: %s %s", source.getId(), source.getName()));

                        dataSourceInfoMap.put(source.getId(), source);
                        catalogDataSources.put(source.getId(), buildDataSource(source));
                        catalogNamesToIds.put(source.getName().toLowerCase(), source.getId());
                    }
                }
            }

            // Check to see if any catalogs need to be removed.
            Iterator<DataSourceInfo> infos = dataSourceInfoMap.values().iterator();
            // Runs on every refresh, even when the add pass was skipped. Example: with cached ids
            // {1,3} and fresh ids {1,2}, id 2 was added above, id 1 was left alone, and id 3 is
            // removed here.
            while (infos.hasNext())
            {
                DataSourceInfo info = infos.next();
                if (null == sources.get(info.getId()))
                {
                    logger.debug(String.format("Removing dataSource for catalog: %s %s", info.getId(), info.getName()));

                    R2WDataSource ds = catalogDataSources.get(info.getId());
                    // The removed catalog's pool is closed before its entries are dropped, so its
                    // connections are released rather than left behind with the map entry.
                    ds.close();

                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // looping over dataSourceInfoMap.
                    infos.remove();
                    catalogDataSources.remove(info.getId());
                    catalogNamesToIds.remove(info.getName().toLowerCase());
                }
            }
        }

    }

    /**
     * Returns null rather than throwing when the query fails, so a failed read is not taken for
     * "no catalogs".
     */
    private Map<Integer, DataSourceInfo> getInfoFromDb()
    {
        // Rows are collected into a fresh map, so a partly read result never reaches the caller;
        // on SQLException the whole map is discarded.
        Map<Integer, DataSourceInfo> sources = new HashMap<>();

        // Try-with-resources closes the result set, the statement and then the connection, which
        // hands the connection back to the control pool.
        try (
                R2WConnection connection = controlPoolManager.getControlDataSource().getConnection();
                PreparedStatement statement = connection.prepareStatement(SELECT_ALL_CATALOTDBINFO);
                ResultSet rs = statement.executeQuery())
        {

            while (rs.next())
            {
                DataSourceInfo info = new DataSourceInfo();
                int id = rs.getInt("cataloginfoid");
                info.setId(id);
                info.setName(rs.getString("name"));
                info.setUrl(rs.getString("url"));
                info.setDriverName(rs.getString("drivername"));
                info.setUserId(rs.getString("userid"));
                // Stored passwords pass through AesEncrypter.decrypt before the pool receives
                // them.
                info.setPassword(AesEncrypter.decrypt(rs.getString("password")));
                info.setMaxActive(rs.getInt("maxactive"));
                info.setMaxIdle(rs.getInt("maxidle"));
                info.setMaxWait(rs.getInt("maxwait"));

                // Keyed by cataloginfoid; if an id repeats in the result, the last row wins.
                sources.put(id, info);
            }

        }
        catch (SQLException ex)
        {
            // Only SQLException is caught here; other runtime exceptions propagate to whoever
            // called refresh.
            logger.error(String.format("Unable to read catalog datasourceinfo from the database. This is FATAL: %s", ex.getMessage()));
            return null;
        }

        return sources;
    }

    /**
     * Settings that differ per catalog come from its row. Every other pool setting comes from a
     * fresh R2WDBProperties, so all catalog pools share those values.
     */
    private R2WDataSource buildDataSource(DataSourceInfo info)
    {
        R2WDataSource ds = new R2WDataSource();
        ds.setPoolName(info.getName());
        ds.setUrl(info.getUrl());
        ds.setDriverClassName(info.getDriverName());
        ds.setUsername(info.getUserId());
        ds.setPassword(info.getPassword());
        ds.setMaxActive(info.getMaxActive());
        ds.setMaxIdle(info.getMaxIdle());
        ds.setMaxWait(info.getMaxWait());

        R2WDBProperties r2wdbProperties = new R2WDBProperties();
        ds.setMinEvictableIdleTimeMillis(r2wdbProperties.getMinEvictableIdleTimeMillis());
        ds.setTestWhileIdle(r2wdbProperties.getTestWhileIdle());
        // The validation query is chosen by the dialect that matches the row's driver class name,
        // not read from properties.
        ds.setValidationQuery(DatabaseDialect.findByDriver(ds.getDriverClassName()).getValidationQuery());
        ds.setRemoveAbandoned(r2wdbProperties.getRemoveAbandoned());
        ds.setLogAbandoned(r2wdbProperties.getLogAbandoned());
        ds.setRemoveAbandonedTimeout(r2wdbProperties.getRemoveAbandonedTimeout());
        ds.setAccessToUnderlyingConnectionAllowed(r2wdbProperties.getAccessToUnderlyingConnectionAllowed());
        ds.setCacheState(r2wdbProperties.getCacheState());
        ds.setConnectionProperties(r2wdbProperties.getConnectionProperties());
        ds.setInitialSize(r2wdbProperties.getInitialSize());
        ds.setLifo(r2wdbProperties.getLifo());
        ds.setMaxConnLifetimeMillis(r2wdbProperties.getMaxConnLifetimeMillis());
        ds.setMaxOpenPreparedStatements(r2wdbProperties.getMaxOpenPreparedStatements());
        ds.setMinIdle(r2wdbProperties.getMinIdle());
        ds.setNumTestsPerEvictionRun(r2wdbProperties.getNumTestsPerEvictionRun());
        ds.setPoolPreparedStatements(r2wdbProperties.getPoolPreparedStatements());
        ds.setTestOnBorrow(r2wdbProperties.getTestOnBorrow());
        ds.setTestOnCreate(r2wdbProperties.getTestOnCreate());
        ds.setTestOnReturn(r2wdbProperties.getTestOnReturn());
        ds.setTestWhileIdle(r2wdbProperties.getTestWhileIdle());
        ds.setTimeBetweenEvictionRunsMillis(r2wdbProperties.getTimeBetweenEvictionRunsMillis());

        // Uses the control pool's MBean exporter, so catalog pools register through the same JMX
        // exporter.
        ds.setMbeanExporter(controlPoolManager.getControlDataSource().getMbeanExporter());
        try
        {
            // If registration fails, a warning is logged and the pool is still returned and used.
            ds.registerAsMBean();
        }
        catch (Exception e)
        {
            logger.warn("Could not register datasource with jmx");
        }
        return ds;
    }


    /**
     * The inner join returns only catalogs that have rows in both catalogdbinfo and cataloginfo.
     */
    private static final String SELECT_ALL_CATALOTDBINFO = "select cataloginfoid, url, drivername, userid, password, maxactive, maxidle, maxwait, name "
            + "from catalogdbinfo "
            + "join cataloginfo on catalogdbinfo.cataloginfoid = cataloginfo.id ";
}
