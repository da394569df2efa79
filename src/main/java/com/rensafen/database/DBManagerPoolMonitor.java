/*
 * Runs as a daemon thread that, once per cycle, logs the control pool and every catalog pool in
 * the map it was given, then sleeps for the configured interval. A summary line is written when
 * DEBUG is enabled and open connections are listed when WARN is enabled. A failure inside a cycle
 * is logged and the loop continues. stopThread sets a volatile flag checked once per cycle, so the
 * thread ends after its current sleep.
 */
package com.rensafen.database;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

class DBManagerPoolMonitor extends Thread {
	private R2WDataSource controlSource = null;
	/**
	 * Holds the map reference given at construction; DBManager publishes new map objects rather
	 * than changing this one.
	 */
	private HashMap<Integer, R2WDataSource> catalogSources = null;
	/**
	 * Always overwritten by the constructor.
	 */
	private long logInterval = TimeUnit.SECONDS.toMillis(60);
	private volatile boolean stopRunning = false;
    private static Logger           logger                      = LoggerFactory.getRegisteredLogger(DBManagerPoolMonitor.class,
            "(C) Copyright 2014 Examplecorp Ltd., Sampletown", "$Id$");
    private static final Level LEVEL_OPEN_CONNECTIONS = Level.WARN;
    private static final Level LEVEL_SUMMARY = Level.DEBUG;

    DBManagerPoolMonitor(R2WDataSource controlSource, HashMap<Integer, R2WDataSource> catalogSources, long logInterval) {
		this.controlSource = controlSource;
		this.catalogSources = catalogSources;
		this.logInterval = logInterval;
		setName("Examplecorp-R2W-DBPoolMonitor");
		// Daemon, so this thread does not keep the JVM alive.
		setDaemon(true);
	}


	@Override
	public void run() {
		while (! stopRunning) {
			try {
				// log control
				logPoolDetails(controlSource);
				// log each catalog
				Set<Integer> keys = catalogSources.keySet();
				for (Integer key : keys) {
					R2WDataSource ds = catalogSources.get(key);
				   	logPoolDetails(ds);
			    }
			} catch (Exception e) {
				logger.error("error logging pool details", e);
			}

			try {
				// An interrupt only ends the sleep early; the loop continues until stopRunning is
				// set.
				Thread.sleep(logInterval);
			} catch (InterruptedException ie) {
				logger.debug("Interrupted");
			}
		}
	}

	public void stopThread() {
		this.stopRunning = true;
	}

	private void logPoolDetails(R2WDataSource ds) {
		if(ds == null)
			return;

		// The level check avoids building the summary string when it would not be logged.
		if(logger.isEnabledFor(LEVEL_SUMMARY)) {
			logger.log(LEVEL_SUMMARY, "Datasource with URL: " + ds.getUrl() + " has ( "
					+ "numActive: " + ds.getNumActive() + ", "
					+ "numIdle " + ds.getNumIdle() + ", "
					+ "maxActive: " + ds.getMaxActive() + ", "
					+ "maxIdle: " + ds.getMaxIdle() + ", "
					+ "minIdle: " + ds.getMinIdle()
					+ " connections and maxWait: " + ds.getMaxWait()
					+ ")");
		}
		if(logger.isEnabledFor(LEVEL_OPEN_CONNECTIONS)) {
			ds.logOpenConnections(logger, LEVEL_OPEN_CONNECTIONS);
		}
	}
}
