package com.rensafen.r2w.scheduler.manager;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.net.URL;

/**
 * Static access points that build the scheduler managers; each call gets whatever getInstance
 * returns.
 */
public class SchedulerManagerFactory {

    // ////////////////////////////////////////////////////////////
    // ATTRIBUTES
    // ////////////////////////////////////////////////////////////

    private static final Logger log = LoggerFactory.getRegisteredDelayedLogger(SchedulerManagerFactory.class,
        "(C) Copyright 2014-2015 Example Software Ltd., Sampletown", "$Id$");

    // ////////////////////////////////////////////////////////////
    // METHODS
    // ////////////////////////////////////////////////////////////

    /**
     * Returns the SchedulerManager instance for the running version of R2W
     *
     * @return
     */
    public static SchedulerManager getSchedulerManager() {

         return SchedulerManagerImpl.getInstance();
    }

    /**
     * Returns the SchedulerIntegrationManager instance for the running version of R2W
     *
     * @return
     */
    public static SchedulerIntegrationManager getSchedulerIntegrationManager() {

         return SchedulerIntegrationManagerImpl.getInstance();
    }

    /**
     * This method checks if a valid scheduler URL exists.
     * This check does NOT check if WS authentication information is valid or not
     * @return true if valid scheduler url exists
     */
    public static boolean isSchedulerConfigured() {

        // Swallows every failure, including a missing or malformed URL setting, and reports it
        // only as false plus a log entry.
        boolean result = false;

        try {
            assertSchedulerConfigured();
            result = true;
        } catch(Exception e) {
            log.error("Scheduler not configured:", e);
        }
        return result;
    }

    /**
     * Both the scheduler URL and the callback URL must pass isWebServiceValid; the scheduler URL
     * is checked first.
     */
    public static void assertSchedulerConfigured() throws Exception {

        // Check for scheduler URL

        SchedulerManager manager = getSchedulerManager();

        String schedulerUrl = SettingsDB.getSystemSettingByLookupValue("r2w.system.scheduling.webservice.url");

        // new URL throws MalformedURLException for a null or malformed setting, before validity is
        // ever checked.
        if(!manager.isWebServiceValid(new URL(schedulerUrl))) {
            throw new RuntimeException( "Invalid scheduler URL: " + schedulerUrl );
        }

        // The callback URL is checked only after the scheduler URL has passed.
        String schedulerCallbackUrl = SettingsDB.getSystemSettingByLookupValue("r2w.system.run.jobs.on.server.url");

        if(!manager.isWebServiceValid(new URL(schedulerCallbackUrl))) {
            throw new RuntimeException( "Invalid scheduler callback URL: " + schedulerCallbackUrl );
        }
    }
}
