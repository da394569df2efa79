package com.rensafen.r2w.infrastructure.sysdate;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This clock delivers time in whole milliseconds, based on the system clock
 * shifted by an adjustable delta. Registered listeners are notified whenever
 * the delta changes.
 */
public class SystemTime {
    
    private static Logger log;

    /**
     * The offset added to the system clock. It is volatile so readers without a lock see updates,
     * but the read-modify-write updates below are not atomic.
     */
    private static volatile long delta = 0L;

    private static List listeners = new ArrayList();

    /**
     * Any change to delta takes effect at once for every caller; the value can jump either way.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + delta;
    }

    /**
     * Matches ids such as "GMT+05", "GMT-5:00" or "GMT+0500", capturing the sign and the hour
     * without its leading zero.
     */
    private static final String TIMEZONE_FIXUP_FORMAT =
        "^GMT([+-])(?:(?=0\\d)0)?([1-9]?\\d)(?::?00)?$";

    // Analyzes the given time-zone-id, with the following potential
    // outcomes: 1)
    // Java time-zone-id, unmodified.
    // 2) Synthetic time-zone-id, translated to a java-time-zone-id if
    //    possible.
    // 3) Time-zone-id not available, GMT is returned.
    private static String getAvailableTimeZoneId(final String suggested,
        final String[] availableTimeZoneIds) {
        String candidateTimeZoneId;

        /*
         * First, fix 'synthetic' time-zone-names into 'java' time-zone-names.
         */
        final Matcher m =
            Pattern.compile(TIMEZONE_FIXUP_FORMAT).matcher(suggested);
        if (m.matches()) {
            final String newDefaultTimeZoneId =
                "Etc/GMT" + ("+".equals(m.group(1)) ? "-" : "+") + m.group(2);
            // Kept as a message rather than logged, as logging may not be set up yet.
            info1 = "Java time-zone appears synthetic "
                + "but can be mapped; old=" + suggested + ", new="
                + newDefaultTimeZoneId;
            candidateTimeZoneId = newDefaultTimeZoneId;
        } else {
            // Most likely 'proper' java time-zone.
            candidateTimeZoneId = suggested;
        }

        // Check on validity.
        for (int i = 0; i < availableTimeZoneIds.length; i++) {
            String availableTimeZoneId = availableTimeZoneIds[i];
            if (availableTimeZoneId.equals(candidateTimeZoneId)) {
                return availableTimeZoneId;
            }
        }

        /*
         * Time-zone-id is not among the available ones; fall back to GMT.
         */
        return "GMT";
    }

    // Handles validation/remap of the suggested
    // time-zone-id; see {@code #TIMEZONE_FIXUP_FORMAT}.
    protected static String getAvailableTimeZoneId(
        final TimeZone suggested,
        final String[] availableTimeZoneIds) {
        final String result;
        if (null != suggested) {
            String suggestedTimeZoneId = suggested.getID();
            result =
                getAvailableTimeZoneId(suggestedTimeZoneId, availableTimeZoneIds);
        } else {
            result = "GMT";
        }
        return result;
    }

    private static final String FALLBACK_TIMEZONE = "GMT";

    // Messages kept until initLogging() is called
    private static String info0;
    private static String info1;
    private static String info2;
    private static String fatal;

    private static TimeZone getDefaultTimeZoneInternal() {
            TimeZone javaTimeZone = TimeZone.getDefault();
            return getDefaultTimeZoneInternal(javaTimeZone);
    }

    /**
     * Records its outcome in the pending messages, which initLogging later writes out.
     */
    protected static TimeZone getDefaultTimeZoneInternal(
        final TimeZone suggestedTimeZone) {
            info0 = "Default Java time-zone: "
                + (null != suggestedTimeZone ? suggestedTimeZone.getID() : "null");

            String systemTimeZoneId =
                getAvailableTimeZoneId(suggestedTimeZone, TimeZone.getAvailableIDs());

            final TimeZone systemTimeZone =
                TimeZone.getTimeZone(systemTimeZoneId);

            /*
             * The outcome is reported when {@link #initLogging()} is called.
             */
            if (systemTimeZone != null) {
                info2 = "Default system time-zone is: " + systemTimeZone.getID();
            } else {
                // Kept until initLogging(), as logging may not be initialized yet
                fatal =
                    "Unable to determine default time-zone; even GMT is missing!";
            }
            return systemTimeZone;
        }

        /*
         * Cached default time-zone, determined on first use.
         */
    private static TimeZone defaultTimeZone = null;
    /**
     * Synchronized so the default zone is computed and its messages stored only once; later
     * changes to the JVM default are not picked up.
     */
    public synchronized static TimeZone getDefaultTimeZone() {
            if (defaultTimeZone == null) {
                    defaultTimeZone = getDefaultTimeZoneInternal();
            }
            return defaultTimeZone;
        }

    public static void setCurrentTimeMillis(long currentTimeMillis) {
        final long oldDelta = delta;
        // The delta is set so that currentTimeMillis returns the given value right now; later
        // readings keep advancing with the system clock.
        delta = currentTimeMillis - System.currentTimeMillis();
        notifySystemTimeAdjustListeners(oldDelta, delta);
    }

    /**
     * Advance the current time by the specified number of milliseconds.
     */
    public static void advanceCurrentTimeMillis(long millis) {
        final long oldDelta = delta;
        // A negative argument moves the time backward.
        delta += millis;
        notifySystemTimeAdjustListeners(oldDelta, delta);
    }

    public static void resetCurrentTimeMillis() {
        // Nothing is sent when the delta is already zero. The setters above notify listeners even
        // when the delta does not change.
        if (delta == 0L) {
            return;
        }
        final long oldDelta = delta;
        delta = 0L;
        notifySystemTimeAdjustListeners(oldDelta, delta);
    }

    public static void registerSystemTimeAdjustListener(SystemTimeAdjustListener listener) {
        synchronized (listeners) {
            // Null and duplicate registrations are ignored, so each listener is notified at most
            // once per change.
            if (listener == null  ||  listeners.contains(listener)) return;
            listeners.add(listener);
        }
    }

    public static void unregisterSystemTimeAdjustListener(SystemTimeAdjustListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void unregisterAllSystemTimeAdjustListeners() {
        synchronized (listeners) {
            // The list is replaced, not cleared, while holding the old list's lock; later callers
            // lock the new list.
            listeners = new ArrayList();
        }
    }

    private static void notifySystemTimeAdjustListeners(final long oldDelta, final long newDelta) {
        // Listeners run while the lock is held, so a listener that registers from another thread
        // and waits for it can deadlock.
        synchronized (listeners) {
            for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                try {
                    ((SystemTimeAdjustListener) it.next()).systemTimeAdjusted(oldDelta, newDelta);
                } catch (Throwable e) {
                    // We really need to notify ALL listeners of events anyway, so any exceptions or errors must be caught and ignored.
                }
            }
        }
    }

    /**
     * Registers the logger and writes out the time-zone messages collected
     * so far.
     */
    public static void initLogging() {
        // Each stored message is written once and then cleared, so a second call repeats nothing;
        // if no logger is returned, the messages stay pending.
        log = LoggerFactory.getRegisteredLogger(
                SystemTime.class,
                "(C) Copyright 2005-2015 Acme Software Inc., Sampleville",
                "$Id: SystemTime.java 80318 2015-01-01 15:44:34Z jdoe $");
        if (null != log) {
            if (null != info0) {
                log.info(info0);
                info0 = null;
            }

            if (null != info1) {
                log.info(info1);
                info1 = null;
            }

            if (null != info2) {
                log.info(info2);
                info2 = null;
            }

            if (null != fatal) {
                log.fatal(fatal);
                fatal = null;
            }
        }
    }

    /**
     * Start a timer suited for measuring elapsed time.
     * 
     * @return a timer.
     */
    public static Timer startTimer() {
        // Both variants delegate to TimerSingleton; false asks for a timer without nanosecond
        // resolution.
        return TimerSingleton.createTimer(false);
    }
    
    public static Timer startTimer(boolean wantNanos) {
        return TimerSingleton.createTimer(wantNanos);
    }

}
