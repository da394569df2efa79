package com.rensafen.r2w.scheduler.manager;

import com.rensafen.r2w.infrastructure.exception.R2WException;

import java.util.Map;

/**
 * Reads the scheduler integration setup from the control database and system settings.
 */
public interface SchedulerIntegrationManager {

    /**
     * This method returns true if scheduler is installed locally
     * @return
     */
    public boolean isLocalScheduler() throws R2WException;

    /**
     * This method returns true if scheduler is dedicated to R2W use
     * @return
     */
    public boolean isDedicatedR2WScheduler() throws R2WException;

    public boolean clearSchedulerIntegration() throws R2WException;

    public String getCronacleUrl();

    /**
     * Returns null when no credentials are configured, otherwise a map with auto_user and
     * auto_password.
     */
    Map<String, String> getCronacleCredentials();

}
