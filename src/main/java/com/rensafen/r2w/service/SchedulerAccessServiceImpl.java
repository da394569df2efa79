/*
 * Implements scheduler access as a Spring service that passes URL and credential lookups to an
 * injected SchedulerIntegrationManager. A password reset first runs the validation checks. It
 * clears the existing integration only if every check passed, and registers with the scheduler
 * again, using the callback URL from system settings, only if clearing succeeded. Each failed step
 * marks the shared ResetSchedulerResults as unsuccessful and adds an error key, so callers see
 * every failure in one result rather than through an exception.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.scheduler.ResetSchedulerResults;
import com.rensafen.r2w.scheduler.manager.SchedulerIntegrationManager;
import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.services.ws.ipi_r2w.impl.CronacleIPIClient;

import java.util.Map;

import org.h2.util.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
class SchedulerAccessServiceImpl implements SchedulerAccessService {

    private static Logger logger = LoggerFactory.getRegisteredLogger(SchedulerAccessServiceImpl.class,
            "(C) Copyright 2016 Example Vendor Ltd., Sampletown, Exampleland",
            "$Id$");

    private SchedulerIntegrationManager schedulerIntegrationManager;

    @Autowired
    public SchedulerAccessServiceImpl(SchedulerIntegrationManager schedulerIntegrationManager) {
        this.schedulerIntegrationManager = schedulerIntegrationManager;
    }

    @Override
    public String getCronacleUrl() {
        return schedulerIntegrationManager.getCronacleUrl();
    }

    @Override
    public Map<String, String> getCronacleCredentials() {
        return schedulerIntegrationManager.getCronacleCredentials();
    }

    @Override
    public ResetSchedulerResults resetSchedulerIntegrationPassword() {
        ResetSchedulerResults results = validateSchedulerReset();

        try {
            // A failed validation skips clearing and counts as a failed clear, so the result holds
            // both the validation keys and SCHEDULER_PASSWORD_RESET_FAIL.
            boolean resetSchedulerStatus = results.isSuccess() ? schedulerIntegrationManager.clearSchedulerIntegration() : false;
            addIfCriteriaFails(results, ResetSchedulerResults.SCHEDULER_PASSWORD_RESET_FAIL, resetSchedulerStatus);
            if (resetSchedulerStatus) { //only try to re-add if the reset was success
                boolean addSchedulerStatus = registerWithCronacle();
                addIfCriteriaFails(results, ResetSchedulerResults.SCHEDULER_RESET_FAIL_PLEASE_RETRY, addSchedulerStatus);
            }
        } catch (R2WException e) {
            addIfCriteriaFails(results, ResetSchedulerResults.SCHEDULER_PASSWORD_RESET_FAIL, false);
            logger.error(e.getMessage(), e);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            addIfCriteriaFails(results, ResetSchedulerResults.SCHEDULER_PASSWORD_RESET_FAIL, false);
        }

        return results;
    }

    @Override
    public ResetSchedulerResults validateSchedulerReset() {
        // The result starts as successful and each check below can only set it to false. The URL
        // is read once here and reused for the empty check.
        ResetSchedulerResults results = new ResetSchedulerResults(true, getCronacleUrl());
        try {
            addIfCriteriaFails(results, ResetSchedulerResults.SCHEDULER_NOT_LOCAL_KEY, schedulerIntegrationManager.isLocalScheduler());
            addIfCriteriaFails(results, ResetSchedulerResults.SCHEDULER_NOT_DEDICATED_KEY, schedulerIntegrationManager.isDedicatedR2WScheduler());
            // A null or empty scheduler URL counts as a missing system setting.
            addIfCriteriaFails(results, ResetSchedulerResults.MISSING_SYSTEM_SETTING_KEY, !StringUtils.isNullOrEmpty(results.getCronacleUrl()));
        } catch (R2WException e) {
            logger.error(e.getMessage(), e);
            addIfCriteriaFails(results, ResetSchedulerResults.SCHEDULER_PASSWORD_RESET_FAIL, false);
        }

        return results;
    }

    /**
     * Changes the result only when passed is false. In that case it clears the success flag and
     * calls addErrors once with the given key.
     */
    private void addIfCriteriaFails(ResetSchedulerResults results, String key, boolean passed) {
        if (!passed) {
            results.setSuccess(false);
            results.addErrors(key);
        }
    }

    /**
     * A new client is built on every call, and the callback URL is read from the current system
     * settings each time.
     */
    boolean registerWithCronacle() throws R2WException {
    	CronacleIPIClient cronacleIPIClient = new CronacleIPIClient();
        return cronacleIPIClient.registerWithCronacle(getSystemSettings().getSchedulingWebServiceCallbackUrl());
    }

    /**
     * Protected, so a subclass can override it to supply different settings.
     */
    protected SystemSettings getSystemSettings() {
        return SettingsManagerFactory.getInstance().getSystemSettings();
    }
}
