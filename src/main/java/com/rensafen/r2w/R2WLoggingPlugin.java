package com.rensafen.r2w;

import com.rensafen.r2w.infrastructure.systemid.SystemId;

import java.io.File;

/**
 * The logging plugin implementation to allow Log4J to integrate with the use of
 * the system ID to properly set the directory structure.
 */
public class R2WLoggingPlugin implements SystemId.LoggingPlugin {
    /**
     * Constructor.
     */
    public R2WLoggingPlugin() {
        super();
    }

    public void initLogging() {

    }

    /**
     * Always true, so Log4J is reconfigured from the directory and file name below.
     */
    public boolean isLog4JReconfigurationRequired() {
        return true;
    }

    public File getLog4JConfigurationDirectory() {
        // The lookup assumes the system property is set, since indexOf is called on the result
        // with no null check.
        String logFilePath = System.getProperty("log4j.config.file");
        if (logFilePath.indexOf("log4j.properties") > 0) {
            logFilePath = logFilePath.substring(0, logFilePath.indexOf("log4j.properties"));
        }
        return new File(logFilePath);

    }

    public String getLog4JConfigurationFilename() {
        // This must match the marker that getLog4JConfigurationDirectory cuts off.
        return "log4j.properties";
    }
}
