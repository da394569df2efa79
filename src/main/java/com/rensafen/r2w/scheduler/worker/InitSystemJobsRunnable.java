/*
 * Brings the scheduler up for one catalog, or for every catalog when none is given, retrying until
 * every step succeeds. Each pass runs under a lock shared by all instances. It first does three
 * one-time setup steps: registering the scheduling web service callback URL, creating the
 * credential protocol and creating the boot job definition. It then submits a boot job for each
 * catalog that lacks one and runs it at once. Flags and a set of processed catalog ids keep their
 * values between passes, so a retry only redoes what failed. Any failure is logged and followed by
 * a two-minute sleep outside the lock before the next pass.
 */
package com.rensafen.r2w.scheduler.worker;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.SchedulerJobBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.scheduler.jobs.ScheduleBootJob;
import com.rensafen.r2w.scheduler.manager.SchedulerManager;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.services.ws.ipi_r2w.impl.CronacleIPIClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.util.CollectionUtils;

/**
 * Runnable task to initialize the scheduler jobs for the system. If a catalog is specified, only those jobs for that catalog
 * are initialized; otherwise, create for all outstanding jobs for all catalogs in the system. The task will retry until
 * it succeeds. Catalogs may not be present yet (for example when the installation has not been completed), in which
 * case the task waits and retries. For each catalog a boot job will be created and executed.
 */
public class InitSystemJobsRunnable implements Runnable {
    private static Logger logger = LoggerFactory.getRegisteredLogger(InitSystemJobsRunnable.class,
        "(C) Copyright 2014 Example Company, Example City", "$Id$");
    /**
     * Null means every catalog returned by the catalog manager is processed, read afresh on each
     * pass.
     */
    private CatalogBO initCatalog;
    private int creatorId;
    /**
     * Delay between retries: 120000 ms, i.e. two minutes.
     */
    private static int THREAD_SLEEP_MILLI = 120000;
    /**
     * Static, so passes of separate instances on different threads never overlap.
     */
    private static final Object threadLock = new Object();

    public InitSystemJobsRunnable(CatalogBO catalog, int creatorId) {
        this.initCatalog = catalog;
        this.creatorId = creatorId;
    }

    @Override
    public void run() {
        // The boolean's below make sure that steps which already succeeded are not redone on a retry.
        boolean doCredentialProtocol = true;
        boolean doBoot = true;
        boolean doRegisterWithCronacle = true;
        // Lives outside the loop so catalogs that succeeded on an earlier pass are skipped on
        // later ones.
        Set<Integer> processedCatalogIds = new HashSet<Integer>();
        while (true) {
            synchronized (threadLock) {
                logger.debug("Obtained InitSystemJobsRunnable thread lock");
                try {
                    SchedulerManager scheduleManager = SchedulerManagerFactory.getSchedulerManager();
                    // Each flag is cleared only after its call returns; a throw leaves it true, so
                    // the step is tried again on the next pass.
                    if (doRegisterWithCronacle) {
                        CronacleIPIClient cronacleIPIClient = new CronacleIPIClient();
                        final SystemSettings systemSettings = SettingsManagerFactory.getInstance().getSystemSettings();
                        cronacleIPIClient.registerIfNecessary(systemSettings.getSchedulingWebServiceCallbackUrl());
                        doRegisterWithCronacle = false;
                    }
                    if (doCredentialProtocol) {
                        logger.info("Creating credential protocol (if it does not exist)");
                        scheduleManager.createCronacleCredentialProtocol();
                        doCredentialProtocol = false;
                    }
                    if (doBoot) {
                        logger.info("Create boot job definition");
                        scheduleManager.createCronacleBootJobDef();
                        doBoot = false;
                    }
                    // Rebuilt on every pass, so in all-catalogs mode, catalogs added since the
                    // last attempt are picked up too.
                    List<CatalogBO> toProcess = new ArrayList<CatalogBO>();
                    if (initCatalog != null) {
                        toProcess.add(initCatalog);
                    } else {
                        logger.info("Processing all catalogs");
                        List<CatalogBO> catalogs = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs();
                        // A null or empty list leads to a sleep while the lock is still held; the
                        // continue then leaves the synchronized block and starts a fresh pass.
                        if (CollectionUtils.isEmpty(catalogs))
                        {
                            logger.debug("Empty catalog list. May be caused by installation not having been completed!");
                            sleep();
                            continue;
                        }
                        toProcess.addAll(catalogs);
                    }
                    // For example, with three catalogs where one fails, moreWork is 1; the next
                    // pass skips the two recorded ids and retries only the failed one.
                    int moreWork = processCatalogs(toProcess, processedCatalogIds);
                    if (moreWork > 0) {
                        // Turned into an exception so the catch block's log-and-retry path handles
                        // partial failure the same way as a setup failure.
                        throw new RuntimeException("Still have " + moreWork + " catalog(s) to process.");
                    }
                    // The only exit from the loop: every setup step and every catalog has
                    // succeeded.
                    return;
                } catch (Exception e) {
                    logger.error("Error initializing scheduler, will retry", e);
                    logger.debug("Releasing InitSystemJobsRunnable thread lock");
                }
            }
            // Sleeps after the lock is released, so another instance can take its turn during the
            // wait.
            sleep();
        }
    }

    /**
     * Each catalog has its own try, so one failure does not stop the rest; an id is recorded only
     * after processCatalog returns normally. Returns how many catalogs failed.
     */
    private int processCatalogs(List<CatalogBO> toProcess, Set<Integer> processedCatalogIds) {
        int moreWork = 0;
        for (CatalogBO catalog : toProcess) {
            try {
                if (processedCatalogIds.contains(catalog.getId())) {
                    logger.debug("Already processed catalog id=" + catalog.getId());
                    continue;
                }
                processCatalog(catalog);
                processedCatalogIds.add(catalog.getId());
                logger.debug("Successfully processed catalog id=" + catalog.getId());
            } catch (Exception e) {
                logger.error("Error processing catalog id=" + catalog.getId() + " will process next run.", e);
                moreWork++;
            }
        }
        return moreWork;
    }

    /**
     * Ensures the catalog has a boot job and then runs it immediately. Any failure is rethrown as
     * a RuntimeException carrying the last stage text, so processCatalogs counts it.
     */
    private void processCatalog(CatalogBO catalog) {
        SchedulerManager scheduleManager = SchedulerManagerFactory.getSchedulerManager();
        String stage = "unknown";
        try {
            // every catalog will have a boot job for that catalog
            String bootJobDefinition = new ScheduleBootJob().getJobDefinitionName();
            // info logs the text and returns it, so one call both logs and records the stage that
            // goes into the error message.
            stage = info("Checking job definition " + bootJobDefinition + " is scheduled in catalogid " + catalog.getId());
            // Checked first so a retry or a restart does not submit a second boot job for the same
            // catalog.
            boolean isJobScheduled = scheduleManager.doesJobExist(bootJobDefinition, catalog);
            if (!isJobScheduled) {
                logger.debug("Submitting " + bootJobDefinition + " job definition in catalogid " + catalog.getId());

                // scheduled boot job is a one time job running as quickly as possible: so no recurrence pattern needed.
                SchedulerJobBO jobBO = new SchedulerJobBO();
                // The start time is the current moment, and with a null recurrence the job runs
                // once.
                Calendar startDate = new GregorianCalendar();
                Date now = new Date();
                startDate.setTime(now);
                jobBO.setStartDate(startDate.getTime());
                jobBO.setRecurrence(null);

                MemberBO member = new MemberBO();
                member.setId(creatorId);

                jobBO.setTaskName(bootJobDefinition);
                scheduleManager.createJob(
                        catalog,
                        jobBO,
                        0,
                        bootJobDefinition,
                        0,
                        true);
            } else {
                logger.info(bootJobDefinition + " job definition is scheduled in catalogid " + catalog.getId());
            }

            // Runs whether the job was just created or already existed; only the first returned
            // job is executed, and an empty or null list silently skips execution.
            List<SchedulerJobBO> bootJobs = scheduleManager.getBootJob(catalog);
            if (bootJobs != null && bootJobs.size() > 0) {
                scheduleManager.executeNow(catalog, bootJobs.get(0), 0, bootJobDefinition, bootJobs.get(0).getSubmissionId());
            }
        } catch (Exception e) {
            logger.error("Error in " + catalog.getId() + " unable to: " + stage, e);
            throw new RuntimeException("Error in " + catalog.getId() + " unable to: " + stage, e);
        }
    }

    /**
     * An interruption is logged and the method returns early, so the caller simply goes on with
     * its loop.
     */
    private void sleep() {
        try {
            Thread.sleep(THREAD_SLEEP_MILLI);
        } catch (InterruptedException e2) {
            logger.error("Interrupted during sleep", e2);
        }
    }

    private String info(String message) {
        logger.info(message);
        return message;
    }
}
