package com.rensafen.r2w.spring.properties;

import com.rensafen.r2w.R2WConstants;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.PersistenceConstants;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * The settings of the r2w home and of the control database pool, read from the file that the
 * system property "r2wdb.properties" names. Its keys:
 * <ul>
 * <li>r2whome: the r2w home folder</li>
 * <li>controlName: the name of the control pool (default "Control")</li>
 * <li>datasourceRefreshInterval: milliseconds between re-reads of the catalog pools (default
 * 60000)</li>
 * <li>driverClassName, url, username: the control database's JDBC driver, URL and user</li>
 * <li>password: the user's password as printed by AesEncrypter</li>
 * <li>the pool settings maxActive, maxIdle, maxWait, validationQuery, minEvictableIdleTimeMillis,
 * connectionProperties, testOnBorrow, testOnCreate, testWhileIdle, testOnReturn, minIdle,
 * initialSize, timeBetweenEvictionRunsMillis, cacheState, numTestsPerEvictionRun,
 * maxConnLifetimeMillis, lifo, poolPreparedStatements, maxOpenPreparedStatements,
 * accessToUnderlyingConnectionAllowed, removeAbandoned, removeAbandonedTimeout, logAbandoned; an
 * absent one keeps the pool's default</li>
 * </ul>
 * The file is read once and shared by all instances; init(true) reads it again.
 */
public class R2WDBProperties
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(R2WDBProperties.class,
            "(C) Copyright 2017 Example Vendor Ltd., Sampletown", "$Id$");

    private static final long DEFAULT_DATASOURCE_REFRESH_INTERVAL = 60000L;

    /**
     * Holds the pool's own default settings.
     */
    private static final BasicDataSource POOL_DEFAULTS = new BasicDataSource();

    /**
     * Shared by all instances; init replaces the whole table rather than changing it in place.
     */
    private static Properties properties;

    public R2WDBProperties()
    {
        // Only the first construction reads the file; later ones reuse the table.
        init(false);
    }

    /**
     * Reads the file if it has not been read yet, or again when reload is true.
     */
    public static synchronized void init(boolean reload)
    {
        if (properties != null && !reload)
        {
            return;
        }
        Properties loaded = new Properties();
        String path = System.getProperty(R2WConstants.R2WDB_PROPERTIES);
        // With no system property or an unreadable file, an empty table is stored, so every getter
        // returns null or its default until init(true) is called.
        if (path == null)
        {
            logger.error("System property " + R2WConstants.R2WDB_PROPERTIES + " is not set");
        }
        else
        {
            try (InputStream in = new FileInputStream(path))
            {
                // If load fails part way, the keys read before the failure are kept in the table.
                loaded.load(in);
            }
            catch (IOException e)
            {
                logger.error("Unable to read " + path, e);
            }
        }
        properties = loaded;
    }

    private static String get(String key)
    {
        init(false);
        // Every lookup goes through init(false), so a getter called before any constructor still
        // loads the file.
        String value = properties.getProperty(key);
        // Only an absent key gives null. "maxIdle=" yields "", and Integer.parseInt("") throws
        // NumberFormatException instead of falling back to the default.
        return value == null ? null : value.trim();
    }

    private static int getInt(String key, int defaultValue)
    {
        String value = get(key);
        // A non-numeric value throws NumberFormatException; the default applies only when the key
        // is absent.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    private static long getLong(String key, long defaultValue)
    {
        String value = get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    private static boolean getBoolean(String key, boolean defaultValue)
    {
        String value = get(key);
        // Anything other than "true", in any case, is false: "yes" gives false, not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static String getHome()
    {
        // Static, so it can be called without an instance, as R2WStart does.
        return get(R2WConstants.R2W_HOME);
    }

    public String getR2wHome()
    {
        return getHome();
    }

    public String getControlName()
    {
        String value = get("controlName");
        return value == null ? PersistenceConstants.CONTROL_NAME : value;
    }

    public long getDatasourceRefreshInterval()
    {
        // The default of 60000 ms is one minute.
        return getLong("datasourceRefreshInterval", DEFAULT_DATASOURCE_REFRESH_INTERVAL);
    }

    public String getDriverClassName()
    {
        return get("driverClassName");
    }

    public String getUrl()
    {
        return get("url");
    }

    public String getUsername()
    {
        return get("username");
    }

    /**
     * The password in its encrypted form.
     */
    public String getPassword()
    {
        return get("password");
    }

    public int getMaxActive()
    {
        // The key maxActive supplies the pool's maxTotal.
        return getInt("maxActive", POOL_DEFAULTS.getMaxTotal());
    }

    public int getMaxIdle()
    {
        return getInt("maxIdle", POOL_DEFAULTS.getMaxIdle());
    }

    public long getMaxWait()
    {
        // Long here; R2WStart casts the value to int.
        return getLong("maxWait", POOL_DEFAULTS.getMaxWaitMillis());
    }

    public String getValidationQuery()
    {
        return get("validationQuery");
    }

    public long getMinEvictableIdleTimeMillis()
    {
        return getLong("minEvictableIdleTimeMillis", POOL_DEFAULTS.getMinEvictableIdleTimeMillis());
    }

    public String getConnectionProperties()
    {
        return get("connectionProperties");
    }

    public boolean getTestOnBorrow()
    {
        return getBoolean("testOnBorrow", POOL_DEFAULTS.getTestOnBorrow());
    }

    public boolean getTestOnCreate()
    {
        return getBoolean("testOnCreate", POOL_DEFAULTS.getTestOnCreate());
    }

    public boolean getTestWhileIdle()
    {
        return getBoolean("testWhileIdle", POOL_DEFAULTS.getTestWhileIdle());
    }

    public boolean getTestOnReturn()
    {
        return getBoolean("testOnReturn", POOL_DEFAULTS.getTestOnReturn());
    }

    public int getMinIdle()
    {
        return getInt("minIdle", POOL_DEFAULTS.getMinIdle());
    }

    public int getInitialSize()
    {
        return getInt("initialSize", POOL_DEFAULTS.getInitialSize());
    }

    public long getTimeBetweenEvictionRunsMillis()
    {
        return getLong("timeBetweenEvictionRunsMillis", POOL_DEFAULTS.getTimeBetweenEvictionRunsMillis());
    }

    public boolean getCacheState()
    {
        return getBoolean("cacheState", POOL_DEFAULTS.getCacheState());
    }

    public int getNumTestsPerEvictionRun()
    {
        return getInt("numTestsPerEvictionRun", POOL_DEFAULTS.getNumTestsPerEvictionRun());
    }

    public long getMaxConnLifetimeMillis()
    {
        return getLong("maxConnLifetimeMillis", POOL_DEFAULTS.getMaxConnLifetimeMillis());
    }

    public boolean getLifo()
    {
        return getBoolean("lifo", POOL_DEFAULTS.getLifo());
    }

    public boolean getPoolPreparedStatements()
    {
        return getBoolean("poolPreparedStatements", POOL_DEFAULTS.isPoolPreparedStatements());
    }

    public int getMaxOpenPreparedStatements()
    {
        return getInt("maxOpenPreparedStatements", POOL_DEFAULTS.getMaxOpenPreparedStatements());
    }

    public boolean getAccessToUnderlyingConnectionAllowed()
    {
        return getBoolean("accessToUnderlyingConnectionAllowed", POOL_DEFAULTS.isAccessToUnderlyingConnectionAllowed());
    }

    public boolean getRemoveAbandoned()
    {
        // The single key removeAbandoned takes its default from the pool's
        // removeAbandonedOnBorrow.
        return getBoolean("removeAbandoned", POOL_DEFAULTS.getRemoveAbandonedOnBorrow());
    }

    public int getRemoveAbandonedTimeout()
    {
        return getInt("removeAbandonedTimeout", POOL_DEFAULTS.getRemoveAbandonedTimeout());
    }

    public boolean getLogAbandoned()
    {
        return getBoolean("logAbandoned", POOL_DEFAULTS.getLogAbandoned());
    }
}
