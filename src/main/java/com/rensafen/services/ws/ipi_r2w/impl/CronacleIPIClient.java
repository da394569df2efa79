package com.rensafen.services.ws.ipi_r2w.impl;

import com.google.gson.JsonObject;
import com.rensafen.r2w.CronacleConstants;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.service.CronacleJobSchedulerException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.component.SettingsManager;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.services.ws.ipi_r2w.CronacleR2WInterfaceV1;
import com.rensafen.services.ws.ipi_r2w.CronacleR2WInterfaceV1Service;
import com.rensafen.utility.AesEncrypter;

import java.net.URL;

import javax.xml.ws.Holder;

/**
 * Client of the external job scheduler's IPI web service (CronacleR2WInterfaceV1, WSDL at
 * <r2w.system.scheduling.webservice.url>/ipi-r2w?wsdl). Registering tells the scheduler the URL on
 * which it calls this server back to run jobs; the scheduler answers with the user and password
 * this server then uses for it, which are stored encrypted in r2w.client.scheduling.credentials.
 */
public class CronacleIPIClient {
    private static Logger logger = LoggerFactory.getRegisteredLogger(CronacleIPIClient.class,
            "(C) Copyright 2016 Example Vendor Ltd., Sampletown, Exampleland", "$Id$");

    static final String SCHEDULER_URL_SETTING = "r2w.system.scheduling.webservice.url";
    static final String CREDENTIALS_SETTING = "r2w.client.scheduling.credentials";

    /**
     * Registers with the scheduler unless credentials for it are already stored.
     * 
     * @param callbackUrl The URL on which the scheduler calls this server to run jobs.
     */
    public void registerIfNecessary(String callbackUrl) throws R2WException {
        // Any non-blank stored credential value skips registration, so clearing it is what makes
        // the next call register again.
        if (!StringUtil.isBlank(getSettingsManager().getSystemSettings().getCronacleCredentials())) {
            logger.debug("Scheduler credentials are set, no registration needed");
            return;
        }
        // A refusal only comes back as false from registerWithCronacle; here it becomes an
        // exception so the caller cannot go on without credentials.
        if (!registerWithCronacle(callbackUrl)) {
            throw new CronacleJobSchedulerException("Registration with the scheduler was refused for " + callbackUrl, null);
        }
    }

    /**
     * Registers this server's callback URL with the scheduler and stores the credentials the
     * scheduler returns.
     * 
     * @param callbackUrl The URL on which the scheduler calls this server to run jobs.
     * @return true if the scheduler reports the registration done.
     * @throws R2WException if the scheduler cannot be reached or fails.
     */
    public boolean registerWithCronacle(String callbackUrl) throws R2WException {
        String schedulerUrl = getSettingsManager().getSystemSetting(SCHEDULER_URL_SETTING);
        if (StringUtil.isBlank(schedulerUrl)) {
            throw new CronacleJobSchedulerException("System setting " + SCHEDULER_URL_SETTING + " is not set", null);
        }
        Holder<Boolean> registered = new Holder<Boolean>();
        Holder<String> username = new Holder<String>();
        Holder<String> password = new Holder<String>();
        try {
            // The WSDL extension is appended to the setting, so the setting must hold the service
            // base URL without it.
            URL wsdl = new URL(schedulerUrl + CronacleConstants.Constant.WSDL_EXT.getValue());
            CronacleR2WInterfaceV1 port = new CronacleR2WInterfaceV1Service(wsdl).getCronacleR2WInterfaceV1();
            port.registerR2W(callbackUrl, registered, username, password);
        } catch (Exception e) {
            logger.error("Registration with the scheduler at " + schedulerUrl + " failed: ", e);
            throw new CronacleJobSchedulerException("Registration with the scheduler at " + schedulerUrl + " failed", e);
        }
        // A null answer counts as a refusal, just like false.
        if (!Boolean.TRUE.equals(registered.value)) {
            logger.warn("The scheduler at " + schedulerUrl + " did not register " + callbackUrl);
            return false;
        }
        // With a blank user name nothing is stored but true is still returned, so
        // registerIfNecessary will register again on its next call.
        if (!StringUtil.isBlank(username.value)) {
            JsonObject credentials = new JsonObject();
            // User name and password are stored as one "user:password" string, encrypted, under
            // the JSON key encrypted_key.
            credentials.addProperty("encrypted_key", AesEncrypter.encrypt(username.value + ":" + password.value));
            getSettingsManager().updateSystemSetting(CREDENTIALS_SETTING, credentials.toString());
        }
        logger.info("Registered " + callbackUrl + " with the scheduler at " + schedulerUrl);
        return true;
    }

    private SettingsManager getSettingsManager() {
        return SettingsManagerFactory.getInstance();
    }
}
