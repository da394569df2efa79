/*
 * Holds int constants for common time spans and formats millisecond durations as text.
 * timeoutToString builds a fixed hh:mm:ss.mmm form by splitting off hours, minutes and seconds in
 * turn with appendRemainder. formatDuration breaks the value into days, hours, minutes, seconds
 * and milliseconds and prints each through a slot of a delimited pattern; the smart variant picks
 * a pattern by the size of the duration. The shared DecimalFormat padders are locked around each
 * use.
 */
package com.rensafen.r2w.infrastructure.sysdate;

import com.rensafen.r2w.infrastructure.text.Regex;

import java.text.DecimalFormat;

/**
 * All kinds of static constants to help out readability of time-intervals.
 */
public final class TimeUnits {

    public static final int MILLIS_IN_SECOND = 1000;

    public static final int SECONDS_IN_MINUTE = 60;

    public static final int MINUTES_IN_HOUR = 60;

    public static final int SECONDS_IN_HOUR =
        SECONDS_IN_MINUTE * MINUTES_IN_HOUR;

    public static final int HOURS_IN_DAY = 24;

    public static final int DAYS_IN_LEAP_YEAR = 366;

    public static final int DAYS_IN_NORMAL_YEAR = 365;

    public static final int DAYS_IN_WEEK = 7;

    public static final int WORK_DAYS_IN_WEEK = 5;

    public static final int MILLIS_IN_MINUTE =
        MILLIS_IN_SECOND * SECONDS_IN_MINUTE;

    public static final int MILLIS_IN_HOUR =
        SECONDS_IN_HOUR * MILLIS_IN_SECOND;

    public static final int MILLIS_IN_DAY =
        HOURS_IN_DAY * MILLIS_IN_HOUR;

    /**
     * 7 × 86,400,000 = 604,800,000, still within int range.
     */
    public static final int MILLIS_IN_WEEK = DAYS_IN_WEEK * MILLIS_IN_DAY;

    /**
     * Multipliers named by their values; they only feed the constants below.
     */
    private static final int P_3 = 3;

    private static final int P_5 = 5;

    private static final int P_10 = 10;

    private static final int P_15 = 15;

    private static final int P_20 = 20;

    private static final int P_30 = 30;

    public static final int MILLIS_10MS = P_10;

    public static final int MILLIS_100MS = P_10 * MILLIS_10MS;

    public static final int MILLIS_200MS = P_20 * MILLIS_10MS;

    public static final int MILLIS_500MS = P_5 * MILLIS_100MS;

    public static final int MILLIS_1_SECOND = MILLIS_IN_SECOND;

    /**
     * 20 × 100 ms gives 2000 ms.
     */
    public static final int MILLIS_2_SECONDS = P_20 * MILLIS_100MS;

    public static final int MILLIS_5_SECONDS = P_5 * MILLIS_1_SECOND;

    public static final int MILLIS_10_SECONDS = P_10 * MILLIS_1_SECOND;

    public static final int MILLIS_15_SECONDS = P_15 * MILLIS_1_SECOND;

    public static final int MILLIS_20_SECONDS = P_20 * MILLIS_1_SECOND;

    public static final int MILLIS_30_SECONDS = P_30 * MILLIS_1_SECOND;

    public static final int MILLIS_1_MINUTE = MILLIS_IN_MINUTE;

    public static final int MILLIS_3_MINUTES = P_3 * MILLIS_1_MINUTE;

    public static final int MILLIS_5_MINUTES = P_5 * MILLIS_1_MINUTE;

    public static final int MILLIS_10_MINUTES = P_10 * MILLIS_1_MINUTE;

    public static final int MILLIS_15_MINUTES = P_15 * MILLIS_1_MINUTE;

    public static final int MILLIS_20_MINUTES = P_20 * MILLIS_1_MINUTE;

    public static final int MILLIS_30_MINUTES = P_30 * MILLIS_1_MINUTE;

    public static final int MILLIS_1_HOUR = MILLIS_IN_HOUR;

    public static final int MINUTES_IN_DAY =
        MINUTES_IN_HOUR * HOURS_IN_DAY;

    public static final int SECONDS_IN_DAY =
        SECONDS_IN_HOUR * HOURS_IN_DAY;

    private static final long TEN = 10L;
    private static final long ONE_HUNDRED = 100L;

    /**
     * Displays the time-out in the format hh:mm:ss.mmm, where the hours may
     * take more than two digits.
     */
    public static String timeoutToString(long timeout) {

        StringBuffer result = new StringBuffer();

        // The sign is written once and the rest is formatted from the absolute value, so -1500
        // gives "-00:00:01.500".
        if (timeout < 0) {
            result.append('-');
        }
        timeout = Math.abs(timeout);

        // Hours
        timeout = appendRemainder(result, ":", timeout, MILLIS_IN_HOUR);

        // Minutes
        timeout = appendRemainder(result, ":", timeout, MILLIS_IN_MINUTE);

        // Seconds
        timeout = appendRemainder(result, "", timeout, MILLIS_IN_SECOND);

        // Milliseconds = the remaining timeout
        result.append('.');
        // Pads milliseconds to three digits: 5 becomes "005" and 42 becomes "042".
        if (timeout < TEN)
            result.append("00");
        else if (timeout < ONE_HUNDRED)
            result.append('0');
        result.append(timeout);

        return result.toString();
    }

    /**
     * Appends timeout divided by modulus, zero-padded to at least two digits, then the separator,
     * and returns the remainder for the next smaller unit; 100 hours prints "100", since only
     * values below ten get padded.
     */
    private static long appendRemainder(
        StringBuffer result,
        String separator,
        long timeout,
        int modulus) {

        final long remainder = timeout % modulus;

        long dividend = timeout / modulus;

        if (dividend < TEN) {
            result.append('0');
        }
        result.append(dividend).append(separator);
        return remainder;
    }

    public static String formatDuration(long duration) {
        return formatDuration(duration, false);
    }

    /*
     * In smart mode, shorter formats are used for durations below a minute
     * and seconds are left out for durations above a day.
     */
    public static String formatDuration(long duration, boolean smart) {
        // Under one second prints plain millis such as "750ms"; under one minute only the seconds
        // and millis slots are filled, so 12345 gives "12.345"; beyond exactly one day the seconds
        // slot is dropped.
        if (smart) {
            if (duration < MILLIS_IN_SECOND) {
                return "" + duration + "ms";
            }
            if (duration < MILLIS_IN_MINUTE) {
                return formatDuration(duration, "|||||||#|.#|");
            }
            if (duration > MILLIS_IN_DAY) {
                return formatDuration(duration,
                   "|1 week, |# weeks, |1 day, |# days, |#|:#|||");
            }
        }
        // The default pattern has no millis slot, so 90061001 ms prints "1 day, 1:01:01".
        return formatDuration(duration,
                "|1 week, |# weeks, |1 day, |# days, |#|:#|:#||");
    }

    private static final DecimalFormat TWO_DIGITS = new DecimalFormat("00");

    private static final DecimalFormat THREE_DIGITS = new DecimalFormat("000");

    /**
     * DecimalFormat is not thread-safe, so each shared instance is locked while formatting.
     */
    private static String formatPadded(DecimalFormat df, long value) {
        synchronized (df) {
            return df.format(value);
        }
    }

    public static String formatDuration(long duration, String format) {
        // The limit of 10 keeps trailing empty pieces; the code reads up to index 8, so a pattern
        // needs nine pieces: an unused leading one, then slots for one week, several weeks, one
        // day, several days, hours, minutes, seconds and millis, where # becomes the number.
        String[] formats = format.split(
                Regex.escape(format.substring(0, 1)),
                10);
        StringBuffer sb = new StringBuffer();

        if (duration < 0) {
            sb.append("-");
            duration = -duration;
        }

        // Each division takes whole units and each % keeps the remainder, so 90061001 splits into
        // 1 day, 1 hour, 1 minute, 1 second and 1 ms.
        int days = (int) (duration / (MILLIS_IN_DAY));
        duration %= MILLIS_IN_DAY;
        int hours = (int) (duration / MILLIS_IN_HOUR);
        duration %= MILLIS_IN_HOUR;
        int minutes = (int) (duration / MILLIS_1_MINUTE);
        duration %= MILLIS_1_MINUTE;
        int seconds = (int) (duration / MILLIS_1_SECOND);
        duration %= MILLIS_1_SECOND;
        int millis = (int) duration;

        int i = 1;
        // Weeks appear only when the week slot is non-empty and at least seven days exist; days
        // then keep only the remainder, so 15 days print "2 weeks, " then "1 day, ". Every branch
        // leaves i at 2.
        if (formats[i].length() != 0 && days > 0) {
            int weeks = (days / DAYS_IN_WEEK);
            if (weeks > 0) {
                days = days % DAYS_IN_WEEK;
                // Exactly one week prints the singular slot unchanged; more weeks print the plural
                // slot with # replaced.
                if (weeks == 1) {
                    sb.append(formats[i++]);
                } else {
                    sb.append(formats[++i].replaceAll("#", "" + weeks));
                }
            } else {
                i++;
            }
        } else {
            i++;
        }
        if (formats[++i].length()  != 0) {
            if (days > 0) {
                if (days == 1) {
                    sb.append(formats[i++]);
                } else {
                    sb.append(formats[++i].replaceAll("#", "" + days));
                }
            } else {
                i++;
            }
        } else {
            // With the day slot empty, whole days fold into hours, so 2 days 3 hours prints 51
            // hours.
            hours += HOURS_IN_DAY * days;
            i++;
        }
        if (formats[++i].length()  != 0) {
            // Hours are unpadded; minutes, seconds and millis are padded to two, two and three
            // digits.
            sb.append(formats[i].replaceAll("#", "" + hours));
        }
        if (formats[++i].length()  != 0) {
            sb.append(formats[i].replaceAll("#", formatPadded(TWO_DIGITS, minutes)));
        }
        if (formats[++i].length()  != 0) {
            sb.append(formats[i].replaceAll("#", formatPadded(TWO_DIGITS, seconds)));
        }
        if (formats[++i].length()  != 0) {
            sb.append(formats[i].replaceAll("#", formatPadded(THREE_DIGITS, millis)));
        }

        return sb.toString();
    }

}
