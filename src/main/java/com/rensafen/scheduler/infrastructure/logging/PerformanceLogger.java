package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.math.RWInteger;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/** Utility class for convenient performance-related logging.
 * 
 * Supports logging of time stamps and counters.
 * For debugging purposes, the counter values are stored in a thread-local
 * field, so they can be viewed inside the Java debugger.
 * 
 * Note that adding counters does not add to log output.
 * 
 */
public class PerformanceLogger {
    /**
     * All counter methods depend on this logger's DEBUG state; with DEBUG off, counters are
     * neither stored nor read.
     */
    private static final Logger log = LoggerFactory.getRegisteredLogger(
            PerformanceLogger.class,
            "(C) Copyright 2006-2015 Example Vendor Ltd., Example City",
            "$Id: PerformanceLogger.java 81580 2015-03-10 13:08:45Z devuser $");
    
    private static final Logger nanoLog = LoggerFactory.getNamedLogger("com.rensafen.scheduler.infrastructure.logging.NanoPerformanceLogger");
    private static final Logger stackLog = LoggerFactory.getNamedLogger("com.rensafen.scheduler.infrastructure.detail.PerformanceLogger");
    
    /**
     * One TreeMap per thread, so counters need no locking and are listed in name order by dump.
     */
    private static final ThreadLocal COUNTERS = new ThreadLocal() {
      protected Object initialValue() {
        return new TreeMap();
      }
    };
    
    /**
     * Logs a counter.
     * Uses the LOG DEBUG level, as this is all we support.
     * @param method Name of method, function or file for the log.
     * @param action Name of action, formatting specifier, etc.
     * @param info Arguments to the format, etc.
     */
    public static final void log(String method, String action, String info) {
        if (log.isDebugEnabled()) {
            // Newlines, including CRLF, become a literal "\n" so each entry stays on one log line.
            log.debug(method+"|"+action+"|"+NEWLINE_PATTERN.matcher(info).replaceAll("\\\\n"));
        }
    }
    
    /**
     * Logs a counter.
     * Uses the LOG DEBUG level, as this is all we support.
     * @param method Name of method, function or file for the log.
     * @param action Name of action, formatting specifier, etc.
     */
    public static final void log(String method, String action) {
        if (log.isDebugEnabled()) {
            // The two-argument form omits the action field: the output is method|text.
            log.debug(method+"|"+NEWLINE_PATTERN.matcher(action).replaceAll("\\\\n"));
        }
    }
    
    /** 
     * Increases the counter with the given name (or adds a counter with the given name)
     * by one.
     * @param counterName Counter name.
     */
    public static final void addCounter(String counterName) {
        addCounter(counterName, 1);
    }
    
    /**
     * Adds the given value to the counter with the given name.
     * @param counterName Counter name.
     * @param n Value to add.
     */
    public static void addCounter(String counterName, int n) {
        if (log.isDebugEnabled()) {
            Map counters = (Map)COUNTERS.get();
            // A zero increment only logs a debug note; the counter is still created with value 0.
            if(n == 0) {
              log.debug("No fetch?");
            }
            // Boxed integer arithmetic; e.g. 5 plus 3 stores 8, and sums past Integer.MAX_VALUE
            // wrap to negative.
            Integer value = (Integer)counters.put(counterName, RWInteger.ZERO);
            if (value != null) {
                value = RWInteger.valueOf(value.intValue()+n);
            } else {
                value = RWInteger.valueOf(n);
            }
            counters.put(counterName, value);
        }
    }
    
    /** 
     * Returns the counter represented by the requested name.
     * Returns "UNKNOWN" if it could not be found; otherwise calls Integer#toString() on the result. 
     * @param counterName
     * @return Current value of the counter, or "UNKNOWN"
     */
    public static final String getCounter(String counterName) {
        if (log.isDebugEnabled()) {
            Map counters = (Map)COUNTERS.get();
            Integer value = (Integer)counters.get(counterName);
            if (value != null) {
                return value.toString();
            }
        }
        // Also returned when DEBUG is off, even if the counter exists.
        return "UNKNOWN";
    }
    
    /**
     * Tells us if logging is enabled.
     * @return If DEBUG logging is enabled.
     */
    public static final boolean isEnabled() {
        return log.isDebugEnabled();
    }
    
    /**
     * Dumps all counters of this thread to a string.
     * @return All counters of the running thread, and their counts.
     */
    public static final String dump() {
        // Unlike the counter updates, dump and clear work regardless of the DEBUG level.
        Map counters = (Map)COUNTERS.get();
        return CollectionUtil.mapToString(counters);
    }
    
    /**
     * Clears all counters.
     */
    public static void clear() {
        Map counters = (Map)COUNTERS.get();
        counters.clear();
    }
    
    /**
     * Tells us if nanosecond performance logging is enabled.
     * @return If DEBUG logging is enabled for the nano logger.
     */
    public static final boolean isNanoEnabled() {
        return nanoLog.isDebugEnabled();
    }
    
    /**
     * Declared after the static loggers; it is only used from method calls, which run after class
     * initialization completes.
     */
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\r*\n");
    /**
     * Logs an in-the-code special performance log.
     * @param method Name of method, function or file for the log.
     * @param action Name of action, formatting specifier, etc.
     */
    public static final void logStack(String method, String action) {
        if (stackLog.isDebugEnabled()) {
            stackLog.debug(method+"|"+NEWLINE_PATTERN.matcher(action).replaceAll("\\\\n"));
        }
    }

}
