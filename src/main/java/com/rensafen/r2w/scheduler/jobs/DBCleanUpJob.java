/*
 * Runs the catalog's database cleanup as a scheduler job. It reads the event retention period, in
 * months, from the catalog settings and passes it to an EventCleanupJob instance, which deletes
 * old activity log rows and old system audit rows. It then runs that instance's search cleanup,
 * which takes no period. The three steps run in order on separate catalog connections that
 * EventCleanupJob opens, and any exception escaping them is turned into an ERROR status.
 */
package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.ServiceFactory;

/**
 * The R2W_DB_CLEANUP job is to cleanup the events occurs in the database for a catalog.
 * 
 */
public class DBCleanUpJob extends SystemJob
{
    /**
     * Module logger
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(
            DBCleanUpJob.class,
            "(C) Copyright 2014-2017 Example Corp., Exampletown", "$Id$");

    /** 
     * This job definition name
     */
    @Override
    public String getJobDefinitionName()
    {
        return "R2W_DB_Cleanup";
    }


    /**
     * Deletes expired activity log and system audit entries and old ad-hoc searches.
     * 
     */
    @Override
    protected SchedulerJobStatus run() throws Exception
    {
        logger.debug("Entered DB_CLEANUP_JOB_NAME");
        try
        {
            CatalogBO cBO = ServiceFactory.getInstance().getCatalogService().getCatalog(getCatalogId());

            String eventRetentionPeriod =  ServiceFactory.getInstance().getSettingsService().getCatalogSetting(cBO, "r2w.events.retention.period");

            // A missing or non-numeric setting makes parseInt throw NumberFormatException, which
            // the catch below turns into ERROR before anything is deleted.
            int eventRetentionInMonths = Integer.parseInt(eventRetentionPeriod);

            EventCleanupJob ecj = new EventCleanupJob();

            logger.debug("Running clean up Activity Log");
            // EventCleanupJob negates the period, so a setting of 6 becomes the SQL parameter -6
            // and rows older than six months before now are deleted.
            ecj.cleanupActivityLog(eventRetentionInMonths, getCatalogId());
            logger.debug("Completed running clean up Activity Log");
            logger.debug("Running clean up System Audit");
            ecj.cleanupSystemAudit(eventRetentionInMonths, getCatalogId());
            logger.debug("Completed running clean up System Audit");
            logger.debug("Running clean up Search");
            // Removes unsaved searches last used more than one day ago; saved searches are kept.
            ecj.cleanupSearch(getCatalogId());
            logger.debug("Completed running clean up Search");
            logger.debug("Completed DB_CLEANUP_JOB_NAME");
            return SchedulerJobStatus.COMPLETED;
        }
        catch (Exception e)
        {
            // The cleanup methods log and swallow their own SQL and data source errors, so this
            // catch mainly sees settings or parse failures and the unknown-dialect
            // RuntimeException, and a failure skips the remaining steps.
            logger.error("caught exception running DB CleanUp Job:  " + e.getMessage()); 
            return SchedulerJobStatus.ERROR;
        }
    }
}
