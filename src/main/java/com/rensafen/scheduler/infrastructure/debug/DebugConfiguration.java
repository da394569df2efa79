package com.rensafen.scheduler.infrastructure.debug;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Holds debug configuration values, read from system properties when the class
 * is loaded.
 */

public final class DebugConfiguration {

  static private final Logger log = LoggerFactory
      .getRegisteredLogger(
          DebugConfiguration.class,
          "(C) Copyright 2008-2015 Acme Software Ltd., Sampleton",
          "$Id: DebugConfiguration.java 80333 2015-01-01 21:40:00Z builder $");

  /**
   * This variable is true or false, based on the system property
   * com.rensafen.scheduler.debugConnectionThreadUsage.
   */
  public static final boolean DEBUG_CONNECTION_THREAD_USAGE = getDebugConfiguration("ConnectionThreadUsage");

  /**
   * This variable is true or false, based on the system property
   * com.rensafen.scheduler.debugConnectionTotalUsage.
   */
  public static final boolean DEBUG_CONNECTION_TOTAL_USAGE = getDebugConfiguration("ConnectionTotalUsage");

  /** Default for DEBUG_CONNECTION_THREAD_USAGE_INTERVAL. */
  private static final int DEBUG_CONNECTION_THREAD_USAGE_INTERVAL_DEFAULT = 5000;

  /** The interval at which the Connection usage is logged (default: 5000). */
  public static final long DEBUG_CONNECTION_THREAD_USAGE_INTERVAL = getDebugConfigurationLong(
      "ConnectionUsageInterval",
      DEBUG_CONNECTION_THREAD_USAGE_INTERVAL_DEFAULT);

  /** This variable is true if thread entry and exit needs to be logged. */
  public static final boolean DEBUG_THREAD_ENTRY_EXIT = DEBUG_CONNECTION_THREAD_USAGE;

  /**
   * This variable is true or false, based on the system property
   * com.rensafen.scheduler.debugConnectionThreadUsage or
   * com.rensafen.scheduler.debugConnectionTotalUsage.
   */
  public static final boolean DEBUG_CONNECTION = DEBUG_CONNECTION_THREAD_USAGE || DEBUG_CONNECTION_TOTAL_USAGE;

  /**
   * Find the configuration for the system property.
   */
  private static final boolean getDebugConfiguration(String key) {
    boolean result;
    String value;
    // For example, the key "ConnectionThreadUsage" reads the property
    // com.rensafen.scheduler.debugConnectionThreadUsage.
    final String property = "com.rensafen.scheduler.debug" + key;
    try {
      value = System.getProperty(property);
    } catch (Exception e) {
      log.error("Unable to get system property " + property);
      value = "not available";
    }
    // A missing property (null) or any value other than "true" in any case gives false.
    result = "true".equalsIgnoreCase(value);
    log.debug("Value of " + property + " was " + value + ", setting " + key + "=" + result);
    return result;
  }

  /**
   * Find the configuration for the system property.
   */
  private static long getDebugConfigurationLong(String key, int defaultValue) {
    // The int default widens to long, so the fallback is 5000.
    long result = defaultValue;
    String value;
    final String property = "com.rensafen.scheduler.debug" + key;
    try {
      value = System.getProperty(property);
      if (value != null) {
        try {
          // An unparsable value keeps the default and logs an error instead of failing class
          // loading.
          result = Long.parseLong(value);
        } catch (Exception e) {
          log.error("Unable to parse system property " + property + " value " + value);
        }
      }
    } catch (Exception e) {
      log.error("Unable to get system property " + property);
      value = "not available";
    }
    log.debug("Value of " + property + " was " + value + ", setting " + key + "=" + result);
    return result;
  }

}
