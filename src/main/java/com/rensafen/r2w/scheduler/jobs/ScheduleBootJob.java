/*
 * Runs at scheduler boot for one catalog. It creates the system job definitions and the catalog's
 * initial held jobs, then makes sure a job exists for each system and internal job definition.
 * Finally it removes scheduled jobs that have no matching job in the remote scheduler. The
 * scheduler work runs under a lock shared by all instances of this class, so concurrent boot runs
 * for different catalogs execute one at a time. Jobs it creates start at 01:00 on the following
 * day with no recurrence.
 */
package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.SchedulerJobBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.scheduler.manager.SchedulerManager;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.service.ServiceFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class is the Job to be run at scheduler boot time - populates initial scheduler definitions and held jobs
 */
public class ScheduleBootJob extends SystemJob
{
    // Module logger
    private static Logger logger = LoggerFactory.getRegisteredLogger(
    ScheduleBootJob.class, "(C) Copyright 2014-2017 Example Corp., Exampletown", "$Id$");

    /**
     * Static, so every instance synchronizes on the same object.
     */
    private static Object runSyncher = new Object();

    /**
     * This job definition name
     */
    @Override
    public String getJobDefinitionName()
    {
        return "R2W_Schedule_Boot";
    }

    @Override
    public SchedulerJobStatus run() throws Exception
    {
        logger.debug("Entered ScheduleBootJob");

        // Assign the Scheduler Manager instance
        SchedulerManager schedulerManager = SchedulerManagerFactory.getSchedulerManager();

        // The catalog is loaded before taking the lock, so a failed lookup throws out of run
        // without touching scheduler state.
        CatalogBO catalog = ServiceFactory.getInstance().getCatalogService().getCatalog(getCatalogId());

        synchronized (runSyncher)
        {
            logger.debug("Creating system job definitions.");
            // Definitions are created before any jobs, because the jobs below are created by
            // definition name.
            schedulerManager.createCronacleSystemJobDefs();

            logger.debug("Creating initial held jobs for catalog: " + catalog.getId());
            schedulerManager.createCronacleInitialHeldJobs(catalog);

            // Walk through the system and internal job definitions creating jobs for each
            // if they do not already exist
            String[] systemAndInternalJobs = schedulerManager.getSystemAndInternalJobs();
            for (int i = 0; i < systemAndInternalJobs.length; i++)
            {
                String jobDefinitionName = systemAndInternalJobs[i];
                logger.debug("Trying to add job for jobdef:" + jobDefinitionName + " in catalogid:" + catalog.getId());

                try
                {
                    // The existence check makes reruns of this job add only the jobs that are
                    // missing.
                    boolean result = schedulerManager.doesJobExist(jobDefinitionName, catalog);
                    if (!result)
                    {
                        boolean executeOnCron = true;
                        SchedulerJobBO jobBO = new SchedulerJobBO();
                        
                        // Example: run at 15:42 sets minute 0, hour 1 and the next day, giving
                        // 01:00 tomorrow; seconds and milliseconds keep their current values, and
                        // the lenient calendar rolls the last day of a month over into the next
                        // month.
                        Calendar startDate = new GregorianCalendar();
                        Date now = new Date();
                        startDate.setTime(now);
                        startDate.set(Calendar.MINUTE, 0);
                        startDate.set(Calendar.HOUR_OF_DAY, 1); // Set tomorrow at 0100 hrs
                        startDate.set(Calendar.DATE, startDate.get(Calendar.DATE) + 1);
                        
                        jobBO.setStartDate(startDate.getTime());
                        jobBO.setRecurrence(null); // No recurrence value to begin with
                        jobBO.setTaskName(jobDefinitionName);
                        
                        schedulerManager.createJob(catalog, jobBO, 0, jobDefinitionName, 0, executeOnCron);
                    }
                }
                catch (R2WException e)
                {
                    // An R2WException for one definition is logged and the loop moves on to the
                    // next definition; other exceptions leave run.
                    logger.error(e.getMessage(), e);
                }
            }

            // Cleanup any existing scheduled jobs which have no corresponding cronacle job in the remote scheduler
            logger.debug("Cleaning up orphaned jobs for catalog: " + catalog.getId());
            // Runs after all creations and still inside the lock, so jobs created above already
            // exist when orphans are checked.
            schedulerManager.cleanUpOrphanedJobs(catalog);
        }

        logger.debug("Ending ScheduleBootJob");

        return SchedulerJobStatus.COMPLETED;
    }

}
