/*
 * Reads scheduler integration data. The Cronacle URL and credentials come from system settings,
 * and database checks run over a control connection obtained from RWDBHandler. Credentials are
 * stored either as plain "user:password" or as a JSON object whose encrypted_key field holds the
 * AES-encrypted form of that same string. encryptKey produces that JSON form, and
 * getCronacleCredentials detects and decodes it. Every database method closes its control
 * connection before returning or throwing.
 */
package com.rensafen.r2w.scheduler.manager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.scheduler.dao.SchedulerIntegrationDAO;
import com.rensafen.r2w.settings.component.SettingsManager;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.utility.AesEncrypter;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.h2.util.StringUtils;
import org.springframework.stereotype.Service;

/**
 * getInstance builds a fresh instance with default collaborators on each call.
 */
@Service
class SchedulerIntegrationManagerImpl implements SchedulerIntegrationManager {

    private static Logger logger = LoggerFactory.getRegisteredLogger(
            SchedulerIntegrationManagerImpl.class,
            "(C) Copyright 2014-2016 Example Software Ltd., Sampletown",
            "$Id$" );

    private SettingsManager settingsManager = SettingsManagerFactory.getInstance();
    private SchedulerIntegrationDAO schedulerIntegrationDAO = new SchedulerIntegrationDAO();
    private RWDBHandler database;
    /**
     * Wraps the static BaseDB helpers so the four-argument constructor can supply a substitute.
     */
    private BaseDBProxy baseDBProxy;

    static SchedulerIntegrationManagerImpl getInstance() {

        return new SchedulerIntegrationManagerImpl();
    }

    SchedulerIntegrationManagerImpl() {

        this.database = new RWDBHandler();
        this.settingsManager = SettingsManagerFactory.getInstance();
        this.schedulerIntegrationDAO = new SchedulerIntegrationDAO();
        this.baseDBProxy = new BaseDBProxy();
    }

    /**
     * Lets callers supply every collaborator instead of the defaults the no-argument constructor
     * creates.
     */
    SchedulerIntegrationManagerImpl( RWDBHandler database,
            SchedulerIntegrationDAO schedulerIntegrationDAO, SettingsManager settingsManager,
            BaseDBProxy baseDBProxy ) {

        this.database = database;
        this.schedulerIntegrationDAO = schedulerIntegrationDAO;
        this.settingsManager = settingsManager;
        this.baseDBProxy = baseDBProxy;
    }

    @Override
    public boolean clearSchedulerIntegration() throws R2WException {

        try {
            // Try-with-resources closes the control connection before true is returned. Failures
            // surface as R2WException with code 05000.
            try (R2WConnection controlConnection = database.getControlConnection();) {
                schedulerIntegrationDAO.deleteSchedulerIntegrationEntries( controlConnection );
            }

            return true;
        } catch( RWDBSQLException | SQLException e ) {
            throw new R2WException(
                    "05000",
                    "Error resetting Scheduler Integration password",
                    e.getStackTrace() );
        }
    }

    /**
     * Produces text such as {"encrypted_key":"<ciphertext>"}. getCronacleCredentials recognises
     * this form by the encrypted_key text.
     */
    protected String encryptKey( String credentials ) {

        JsonObject encrpted = new JsonObject();
        encrpted.addProperty( "encrypted_key", AesEncrypter.encrypt( credentials ) );
        return encrpted.toString();
    }

    /*
     * This method returns true if the Scheduler Integration view or equivalent objects remotely in an external schedule exist
     *
     * (non-Javadoc)
     *
     * @see com.rensafen.r2w.scheduler.manager.SchedulerIntegrationManager#isLocalScheduler()
     */
    @Override
    public boolean isLocalScheduler() throws R2WException {

        R2WConnection controlConnection = null;
        boolean result = false;
        try {
            controlConnection = database.getControlConnection();
            // Reports a local scheduler when the DAO finds the JCS_EXT_USERS0 table over the
            // control connection.
            result = schedulerIntegrationDAO.isTableExists( controlConnection,
                    SchedulerIntegrationDAO.SchedulerTableName.JCS_EXT_USERS0 );
        } finally {
            baseDBProxy.quietClose( controlConnection );
        }
        return result;
    }

    /**
     * This method returns true if the Scheduler Integration view or equivalent objects remotely in an external schedule exist, and if an external scheduler is configured
     * Otherwise returns false
     *
     * (non-Javadoc)
     * @see com.rensafen.r2w.scheduler.manager.SchedulerIntegrationManager#isDedicatedR2WScheduler()
     */
    @Override
    public boolean isDedicatedR2WScheduler() throws R2WException {

        R2WConnection controlConnection = null;
        boolean result = false;
        try {
            controlConnection = database.getControlConnection();
            result = isDedicatedR2WScheduler( controlConnection );
        } finally {
            baseDBProxy.quietClose( controlConnection );
        }

        return result;
    }

    /**
     * This method returns true if the Scheduler Integration view or equivalent objects remotely in an external schedule exist, and if an external scheduler is configured
     * Otherwise returns false
     *
     * @param controlConnection
     * @return
     * @throws R2WException
     */
    private boolean isDedicatedR2WScheduler( R2WConnection controlConnection ) throws R2WException {

        boolean result = false;
        try {
            controlConnection = database.getControlConnection();
            // The answer comes entirely from the DAO's check on the control connection.
            result = schedulerIntegrationDAO.isDedicatedR2WScheduler( controlConnection );
        } finally {
            baseDBProxy.quietClose( controlConnection );
        }
        return result;
    }

    /**
     * This inner class exists to get a handle on some static BaseDB methods.
     * Each method simply passes on the parameters.
     */
    static class BaseDBProxy {

        void quietRollback( R2WConnection conn ) {

            BaseDB.quietRollback( conn );
        }


        void quietClose( R2WConnection conn ) {

            BaseDB.quietClose( conn );
        }
    }

    /**
     * Gets the Cronacle URL
     * @return
     */
    @Override
    public String getCronacleUrl() {

        // This is the same setting key that SchedulerManagerFactory validates as the scheduler
        // URL.
        return getSettingsManager().getSystemSetting( "r2w.system.scheduling.webservice.url" );
    }

    /**
     * Gets the Cronacle credentials
     * @return
     */
    @Override
    public Map<String, String> getCronacleCredentials() {

        String cronacleCredentials = getSettingsManager().getSystemSettings().getCronacleCredentials();

        // A null or empty setting gives null, and callCronacle then falls back to its default
        // credentials.
        if( StringUtils.isNullOrEmpty( cronacleCredentials ) ) {
            return null;
        }
        // The match is a substring test, so any stored value containing encrypted_key is parsed as
        // JSON.
        if( cronacleCredentials.contains( "encrypted_key" ) ) {
            return parseJsonEncryptedCredentials( cronacleCredentials );
        }

        return parseDecryptedCredentials( cronacleCredentials );
    }

    /**
     * The map keys auto_user and auto_password are the ones callCronacle reads. For example,
     * "ops:a:b" gives the user "ops" and the password "a:b".
     */
    private Map<String, String> parseDecryptedCredentials( String credentials ) {

        Map<String, String> credentialsMap = new HashMap<>();
        // Expects user:password. Everything after the first colon is the password; a value
        // without a colon throws ArrayIndexOutOfBoundsException.
        String[] credentialsArray = credentials.split( ":", 2 );
        credentialsMap.put( "auto_user", credentialsArray[0] );
        credentialsMap.put( "auto_password", credentialsArray[1] );
        return credentialsMap;
    }


    private Map<String, String> parseJsonEncryptedCredentials( String encryptedCredentials ) {

        // The value must be a JSON object. Its decrypted encrypted_key must itself be in
        // user:password form.
        JsonObject enrcyptedObject = new JsonParser().parse( encryptedCredentials ).getAsJsonObject();
        String decryptedCredentials = AesEncrypter.decrypt( enrcyptedObject.get( "encrypted_key" ).getAsString() );
        return parseDecryptedCredentials( decryptedCredentials );
    }


    /**
     * All setting reads go through this accessor rather than the field directly.
     */
    protected SettingsManager getSettingsManager() {

        return settingsManager;
    }
}
