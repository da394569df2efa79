/*
 * Reads four login settings from conf/rwsdk.properties and stops the JVM with status -1 if any of
 * them is missing or empty. The constructor loads and then validates, so a constructed instance
 * always holds non-empty values. The getters then return these values, and the web service URL is
 * derived from the host setting.
 */
package com.rensafen.r2w.sdk;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * This class is responsible for loading and validating properties specified
 * in the rwsdk.properties file.
 */
public class SDKConfigManager {
	private static Logger logger = LoggerFactory.getRegisteredLogger(SDKConfigManager.class, 
            "(C) Copyright 2016 Example Vendor Inc., Sampleville",
            "$Id$");

    Properties configProperties = new Properties();

    //Login properties that are loaded from the rwsdk.properties file
    private String loginId;
    private String domain;
    private String password;
    private String hostUrl;

    public SDKConfigManager() {
        loadProperties();
        validateProperties();
    }

    private void loadProperties() {
        logger.info("Loading properties from rwsdk.properties file.");
        // A failed load is only logged; the Properties object stays empty, every value below
        // becomes null, and validation then exits on r2w.loginid.
        try {
            // The relative path depends on the working directory.
            configProperties.load(new FileInputStream("conf/rwsdk.properties"));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // A key missing from the file yields null here, which validateProperties treats the same
        // as an empty value.
        loginId     = getConfigValue("r2w.loginid");
        domain      = getConfigValue("r2w.login.domain");
        password    = getConfigValue("r2w.password");
        hostUrl     = getConfigValue("r2w.server.host");
    }

    private void validateProperties() {
        logger.info("Validating properties loaded from rwsdk.properties file.");
        int propertyErrors = 0;
        // The else-if chain reports only the first bad property per run; with both loginid and
        // password blank, only r2w.loginid is logged and propertyErrors never exceeds 1.
        if (loginId == null || loginId.length() < 1) {
            logPropertyValidationMessage("r2w.loginid");
            propertyErrors++;
        } else if (domain == null || domain.length() < 1) {
            logPropertyValidationMessage("r2w.login.domain");
            logger.error("Use local if no domain exists.");
            propertyErrors++;
        } else if (password == null || password.length() < 1) {
            logPropertyValidationMessage("r2w.password");
            propertyErrors++;
        } else if (hostUrl == null || hostUrl.length() < 1) {
            logPropertyValidationMessage("r2w.server.host");
            propertyErrors++;
        }

        if (propertyErrors > 0) {
            // Ends the whole program from inside the constructor, so callers never get an instance
            // with missing settings.
            System.exit(-1);
        }
    }

    private void logPropertyValidationMessage(String property) {
        logger.error("There was an error loading the properties. Please specify a value for " + property + " in the rwsdk.properties file.");
    }

    private String getConfigValue(String configProperty) {
        return (String) configProperties.get(configProperty);
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginDomain() {
        return domain;
    }

    public String getLoginPassword() {
        return password;
    }

    public String getSDKWebServiceUrl() {
        // The fixed service path is appended as it stands: a host value "H" gives
        // "H/services/rwSDK", and a host ending in "/" gives a double slash.
        return hostUrl + "/services/rwSDK";
    }

}
