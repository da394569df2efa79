/*
 * Background thread that, at a fixed interval, logs the state of the control pool and of each
 * catalog pool. It fetches the current pools through the two holders on every cycle. It is a
 * daemon thread, so it does not keep the JVM alive, and it loops until stopThread is called.
 */
package com.rensafen.r2w.infrastructure.persistence;

import com.rensafen.database.R2WDataSource;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;
import com.rensafen.utility.ValueHolder;

import java.util.concurrent.TimeUnit;

class DataSourcePoolLogger extends Thread
{
     private static Logger logger = LoggerFactory.getRegisteredLogger(DataSourcePoolLogger.class,
             "(C) Copyright 2014-2017 Example Vendor Ltd., Sampletown", "$Id$");

    /**
     * Open-connection detail is logged at WARN and the counter summary at DEBUG, so the two can be
     * switched on independently.
     */
    private static final Level LEVEL_OPEN_CONNECTIONS = Level.WARN;
    private static final Level LEVEL_SUMMARY = Level.DEBUG;


    private ValueHolder<R2WDataSource> controlSource = null;
    private ValueHolder<Iterable<R2WDataSource>> catalogSources = null;

    /**
     * Default of 60 seconds, which the constructor always overwrites with its own value.
     */
    private long logInterval = TimeUnit.SECONDS.toMillis(60L);
    /**
     * Volatile so that a stopThread call made from another thread is seen by the loop.
     */
    private volatile boolean stopRunning = false;


    DataSourcePoolLogger(ValueHolder<R2WDataSource> controlSource, ValueHolder<Iterable<R2WDataSource>> catalogSources, long logInterval)
    {
        this.controlSource = controlSource;
        this.catalogSources = catalogSources;

        this.logInterval = logInterval;
        this.setName("Redwood-R2W-DBPoolMonitor");
        this.setDaemon(true);
    }

    public void run() {
        // The flag is checked once per cycle, so after stopThread the thread may still finish the
        // current sleep, up to logInterval milliseconds.
        while (!stopRunning)
        {
            try {
                logPoolDetails(controlSource.getValue());

                for(R2WDataSource each:catalogSources.getValue())
                {
                    logPoolDetails(each);
                }
            } catch (Exception e)
            {
                // Any exception ends only the current cycle; one thrown while logging the control
                // pool also skips the catalog pools until the next cycle.
                logger.error("error logging pool details", e);
            }

            try
            {
                Thread.sleep(logInterval);
            } catch (InterruptedException ie)
            {
                // An interrupt cuts the sleep short but does not stop the loop; only stopThread
                // does that.
                logger.debug("Interrupted");
            }
        }
    }

    public void stopThread()
    {
        stopRunning = true;
    }

    private void logPoolDetails(R2WDataSource ds)
    {
        // A null pool, such as a missing control pool, is skipped without logging.
        if(ds == null)
            return;
        // The level checks avoid building the long summary string, or walking the open
        // connections, when that level is disabled.
        if( logger.isEnabledFor(LEVEL_SUMMARY) )
        {
            logger.log(LEVEL_SUMMARY, "Datasource with URL: "+ds.getUrl()+" has ( numActive: "+ds.getNumActive()+", numIdle "+ds.getNumIdle()+", maxActive: "+ds.getMaxActive()+", maxIdle: "+ds.getMaxIdle()+", minIdle: "+ds.getMinIdle()+" connections and maxWait: "+ds.getMaxWait()+")");
        }
        if( logger.isEnabledFor(LEVEL_OPEN_CONNECTIONS) )
        {
            ds.logOpenConnections(logger, LEVEL_OPEN_CONNECTIONS);
        }
    }
}
