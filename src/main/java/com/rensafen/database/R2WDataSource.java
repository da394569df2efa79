package com.rensafen.database;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.ObjectName;

import org.apache.commons.dbcp2.BasicDataSource;
import org.springframework.jmx.export.MBeanExporter;

/**
 * A DBCP pool that hands out R2WConnections carrying the dialect of its driver. It keeps the older
 * pool property names (maxActive, maxWait, removeAbandoned) its callers use, and remembers the
 * connections it has handed out so the open ones can be logged.
 */
public class R2WDataSource extends BasicDataSource
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(R2WDataSource.class,
            "(C) Copyright 2014-2017 Example Vendor Ltd., Sampletown", "$Id$");

    private String poolName;

    /**
     * The string as last set, kept so getConnectionProperties can return it.
     */
    private String connectionProperties;

    private MBeanExporter mbeanExporter;

    /**
     * Connections handed out and not yet seen closed, with the thread and time they were taken.
     */
    private final Map<R2WConnection, String> openConnections = new ConcurrentHashMap<>();

    @Override
    public R2WConnection getConnection() throws SQLException
    {
        // Connections already closed, or whose state cannot be read, are dropped first, so the map
        // does not grow with every borrow.
        openConnections.keySet().removeIf(R2WDataSource::isClosed);
        // The dialect is looked up again from the driver class name on every borrow.
        R2WConnection connection = new R2WConnection(super.getConnection(),
                DatabaseDialect.findByDriver(getDriverClassName()));
        // The key is the new wrapper, which keeps Object identity, so each borrow is its own entry
        // even when the pool reuses the physical connection. The value reads, for example, "thread
        // worker-1 since " followed by the current date.
        openConnections.put(connection,
                "thread " + Thread.currentThread().getName() + " since " + new java.util.Date());
        return connection;
    }

    /**
     * Closes the pool; a failure is logged.
     */
    @Override
    public void close()
    {
        try
        {
            super.close();
        }
        catch (SQLException e)
        {
            logger.error("Error closing the pool " + poolName, e);
        }
    }

    /**
     * Logs each connection of this pool that is still open at the given level.
     */
    public void logOpenConnections(Logger log, Level level)
    {
        // Pruned before logging, so only connections still open are reported.
        openConnections.keySet().removeIf(R2WDataSource::isClosed);
        for (String taken : openConnections.values())
        {
            log.log(level, "Open connection of pool " + poolName + " (" + getUrl() + "): " + taken);
        }
    }

    private static boolean isClosed(R2WConnection connection)
    {
        try
        {
            return connection.isClosed();
        }
        catch (SQLException e)
        {
            // A connection whose state cannot be read counts as closed and leaves the map.
            return true;
        }
    }

    /**
     * Registers this pool with the MBean exporter under its pool name; without an exporter there
     * is nothing to register with.
     */
    public void registerAsMBean() throws Exception
    {
        if (mbeanExporter != null)
        {
            // ObjectName.quote escapes characters such as : , = and " in the pool name, which
            // would otherwise make the name invalid.
            mbeanExporter.registerManagedResource(this,
                    new ObjectName("com.rensafen.database:type=R2WDataSource,name=" + ObjectName.quote(poolName)));
        }
    }

    public String getPoolName()
    {
        return poolName;
    }

    public void setPoolName(String poolName)
    {
        this.poolName = poolName;
    }

    public MBeanExporter getMbeanExporter()
    {
        return mbeanExporter;
    }

    public void setMbeanExporter(MBeanExporter mbeanExporter)
    {
        this.mbeanExporter = mbeanExporter;
    }

    public int getMaxActive()
    {
        return getMaxTotal();
    }

    public void setMaxActive(int maxActive)
    {
        setMaxTotal(maxActive);
    }

    public long getMaxWait()
    {
        return getMaxWaitMillis();
    }

    public void setMaxWait(long maxWait)
    {
        setMaxWaitMillis(maxWait);
    }

    public boolean getRemoveAbandoned()
    {
        return getRemoveAbandonedOnBorrow();
    }

    public void setRemoveAbandoned(boolean removeAbandoned)
    {
        // One older flag sets both newer ones. The getter reports only the on-borrow setting.
        setRemoveAbandonedOnBorrow(removeAbandoned);
        setRemoveAbandonedOnMaintenance(removeAbandoned);
    }

    public boolean getAccessToUnderlyingConnectionAllowed()
    {
        return isAccessToUnderlyingConnectionAllowed();
    }

    public boolean getPoolPreparedStatements()
    {
        return isPoolPreparedStatements();
    }

    public String getConnectionProperties()
    {
        return connectionProperties;
    }

    @Override
    public void setConnectionProperties(String connectionProperties)
    {
        this.connectionProperties = connectionProperties;
        // A null value is kept here but not passed to the pool.
        if (connectionProperties != null)
        {
            super.setConnectionProperties(connectionProperties);
        }
    }
}
