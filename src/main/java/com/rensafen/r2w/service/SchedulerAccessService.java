/*
 * Declares scheduler access: reading the scheduler URL and credentials, and checking and then
 * performing a reset of the integration password.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.scheduler.ResetSchedulerResults;

import java.util.Map;

public interface SchedulerAccessService {
    Map<String, String> getCronacleCredentials();

    ResetSchedulerResults resetSchedulerIntegrationPassword();

    ResetSchedulerResults validateSchedulerReset();

    String getCronacleUrl();
}
