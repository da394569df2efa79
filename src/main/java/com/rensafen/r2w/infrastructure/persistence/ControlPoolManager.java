/*
 * Holds the single connection pool for the control database, built from R2WDBProperties when the
 * manager is created. refreshDataSource reloads those properties and builds a replacement pool.
 * setControlDataSource swaps in a pool supplied from outside. Both assignments and the getter go
 * through LOCK, so a reader sees the most recently stored pool.
 */
package com.rensafen.r2w.infrastructure.persistence;

import com.rensafen.database.R2WDataSource;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.spring.properties.R2WDBProperties;
import com.rensafen.utility.AesEncrypter;

class ControlPoolManager
{
	private static Logger logger = LoggerFactory.getRegisteredLogger(ControlPoolManager.class,
	        "(C) Copyright 2017 Example Vendor Ltd., Sampletown", "$Id$");
    private static Object LOCK = new Object();

    /**
     * Must stay declared before controlDataSource: field initializers run in textual order, and
     * buildControlDataSource reads this object, so reversing them would leave it null during the
     * build.
     */
    private R2WDBProperties rwdbProperties = new R2WDBProperties();
    private R2WDataSource controlDataSource = buildControlDataSource();

    ControlPoolManager()
    {
    }

    R2WDataSource getControlDataSource()
    {
        synchronized (LOCK)
        {
            return controlDataSource;
        }
    }

    /**
     * The supplied pool is expected to carry its password in encrypted form; the password is
     * decrypted in place on that same pool before the pool is stored.
     */
    void setControlDataSource(R2WDataSource controlDataSource)
    {
        synchronized (LOCK)
        {

            String encryptedPassword = controlDataSource.getPassword();
            String decryptedPassword = AesEncrypter.decrypt(encryptedPassword);
            // A failed decryption shows up as null here; the pool then gets an empty password and
            // the failure is logged, so null is never set as the password.
            if (decryptedPassword == null)
            {
                decryptedPassword = "";
                logger.error("Password decryption failed for Control Database.");
            }
            controlDataSource.setPassword(decryptedPassword);
            this.controlDataSource = controlDataSource;
        }
    }
    
    void refreshDataSource()
    {
    	synchronized (LOCK)
    	{
    		// init(true) reloads the properties before the rebuild, so the new pool picks up
    		// changed settings.
    		rwdbProperties.init(true);
    		controlDataSource = buildControlDataSource();
    	}

    }

    /**
     * Every setting, including the pool name, comes from the properties; the password is decrypted
     * from its stored form first.
     */
    private R2WDataSource buildControlDataSource()
    {
        R2WDataSource dataSource = new R2WDataSource();

        dataSource.setDriverClassName(rwdbProperties.getDriverClassName());
        dataSource.setUrl(rwdbProperties.getUrl());
        dataSource.setUsername(rwdbProperties.getUsername());
        dataSource.setPassword(AesEncrypter.decrypt(rwdbProperties.getPassword()));
        dataSource.setMaxActive(rwdbProperties.getMaxActive());
        dataSource.setMaxIdle(rwdbProperties.getMaxIdle());
        dataSource.setMaxWait(rwdbProperties.getMaxWait());
        // Unlike the catalog pools, the control pool takes its validation query from properties
        // rather than from a dialect lookup.
        dataSource.setValidationQuery(rwdbProperties.getValidationQuery());
        dataSource.setMinEvictableIdleTimeMillis(rwdbProperties.getMinEvictableIdleTimeMillis());
        dataSource.setConnectionProperties(rwdbProperties.getConnectionProperties());
        dataSource.setTestOnBorrow(rwdbProperties.getTestOnBorrow());
        dataSource.setTestOnCreate(rwdbProperties.getTestOnCreate());
        dataSource.setTestWhileIdle(rwdbProperties.getTestWhileIdle());
        dataSource.setTestOnReturn(rwdbProperties.getTestOnReturn());
        dataSource.setMinIdle(rwdbProperties.getMinIdle());
        dataSource.setInitialSize(rwdbProperties.getInitialSize());
        dataSource.setTimeBetweenEvictionRunsMillis(rwdbProperties.getTimeBetweenEvictionRunsMillis());
        dataSource.setCacheState(rwdbProperties.getCacheState());
        dataSource.setNumTestsPerEvictionRun(rwdbProperties.getNumTestsPerEvictionRun());
        dataSource.setMaxConnLifetimeMillis(rwdbProperties.getMaxConnLifetimeMillis());
        dataSource.setLifo(rwdbProperties.getLifo());
        dataSource.setPoolPreparedStatements(rwdbProperties.getPoolPreparedStatements());
        dataSource.setMaxOpenPreparedStatements(rwdbProperties.getMaxOpenPreparedStatements());
        dataSource.setAccessToUnderlyingConnectionAllowed(rwdbProperties.getAccessToUnderlyingConnectionAllowed());

        dataSource.setRemoveAbandoned(rwdbProperties.getRemoveAbandoned());
        dataSource.setRemoveAbandonedTimeout(rwdbProperties.getRemoveAbandonedTimeout());
        dataSource.setLogAbandoned(rwdbProperties.getLogAbandoned());
        
        dataSource.setPoolName(rwdbProperties.getControlName());

        return dataSource;
    }

}
