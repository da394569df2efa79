/*
 * Holds millisecond and calendar constants for period arithmetic and renders millisecond counts as
 * text. timeoutToString() produces a fixed hh:mm:ss.mmm layout. formatDuration() splits the count
 * into weeks, days, hours, minutes, seconds and millis and fills each piece of a caller-supplied
 * pattern. Both methods handle a negative value by emitting a leading minus and formatting its
 * magnitude.
 */
package com.rensafen.scheduler.infrastructure.sysdate;

import com.rensafen.scheduler.infrastructure.util.Regex;

import java.text.DecimalFormat;

/**
 * Constants for various time periods, and helpers for formatting durations.
 */
public final class TimeUnits
{

	
	//
	// Here we list the key constants that you might use in period arithmetic.
	//
	public static final int MILLIS_IN_SECOND 	= 1000;
	public static final int SECONDS_IN_MINUTE	     = 60;
	public static final int MINUTES_IN_HOUR	     = 60;
	public static final int SECONDS_IN_HOUR 	    = 3600;
    public static final int HOURS_IN_DAY			= 24;
    public static final int DAYS_IN_LEAP_YEAR = 366;

    
    public static final int DAYS_IN_NORMAL_YEAR = 365;
    public static final int DAYS_IN_WEEK		= 7;
    public static final int WORK_DAYS_IN_WEEK	= 5;
    public static final int MILLIS_IN_MINUTE 	= SECONDS_IN_MINUTE * MILLIS_IN_SECOND; // => 60000
    public static final int MILLIS_IN_HOUR   	= MINUTES_IN_HOUR 	* MILLIS_IN_MINUTE; // => 3600000
	public static final int MILLIS_IN_DAY 		= HOURS_IN_DAY 	* MILLIS_IN_HOUR;   // => 86400000
	public static final int MILLIS_IN_WEEK 		= DAYS_IN_WEEK		* MILLIS_IN_DAY;    // => 604800000
    
	 private static final int P_3 = 3;
	    private static final int P_5 = 5;
	    private static final int P_10 = 10;
	    private static final int P_15 = 15;
	    private static final int P_20 = 20;
	    private static final int P_30 = 30;

	    public static final int MILLIS_10MS   = P_10;
	    public static final int MILLIS_100MS   = MILLIS_10MS * P_10;
	    public static final int MILLIS_200MS   = MILLIS_100MS * 2;
	    public static final int MILLIS_500MS   = MILLIS_100MS * 5;

	    public static final int MILLIS_1_SECOND     = MILLIS_IN_SECOND;
	    public static final int MILLIS_2_SECONDS     = MILLIS_1_SECOND * 2;
	    public static final int MILLIS_5_SECONDS     = MILLIS_1_SECOND * P_5;
	    public static final int MILLIS_10_SECONDS     = MILLIS_1_SECOND * P_10;
	    public static final int MILLIS_15_SECONDS     = MILLIS_1_SECOND * P_15;
	    public static final int MILLIS_20_SECONDS     = MILLIS_1_SECOND * P_20;
	    public static final int MILLIS_30_SECONDS     = MILLIS_1_SECOND * P_30;

	    public static final int MILLIS_1_MINUTE         = MILLIS_IN_MINUTE;
	    public static final int MILLIS_3_MINUTES         = MILLIS_1_MINUTE * P_3;
	    public static final int MILLIS_5_MINUTES         = MILLIS_1_MINUTE * P_5;
	    public static final int MILLIS_10_MINUTES       = MILLIS_1_MINUTE * P_10;
	    public static final int MILLIS_15_MINUTES       = MILLIS_1_MINUTE * P_15;
	    public static final int MILLIS_20_MINUTES       = MILLIS_1_MINUTE * P_20;
	    public static final int MILLIS_30_MINUTES       = MILLIS_1_MINUTE * P_30;

	    public static final int MILLIS_1_HOUR       = MILLIS_IN_HOUR;

	public static final int MINUTES_IN_DAY   = HOURS_IN_DAY 	* MINUTES_IN_HOUR; // => 1440
    public static final int SECONDS_IN_DAY 	= HOURS_IN_DAY 	* SECONDS_IN_HOUR; // => 86400

    private static final long TEN = 10;
    private static final long ONE_HUNDRED = 100;

    /**
     * Hours are not wrapped into days; e.g. -3723004 gives "-01:02:03.004", and 90000000 (25 h)
     * gives "25:00:00.000".
     */
    public static String timeoutToString(long timeout){
        StringBuffer result = new StringBuffer();
        if (timeout<0){
          result.append('-');
        }
        timeout = Math.abs(timeout);

        // Each step appends the whole units and passes the remainder on, so the order hour,
        // minute, second must be kept.
        timeout = appendRemainder(result,":", timeout, MILLIS_1_HOUR);
        timeout = appendRemainder(result,":", timeout, MILLIS_1_MINUTE);
        timeout = appendRemainder(result,"",  timeout, MILLIS_1_SECOND);

        result.append('.');
        // Pads the leftover milliseconds to three digits, e.g. 4 becomes "004".
        if (timeout < TEN){
          result.append("00");  
        }
        else if (timeout < ONE_HUNDRED){
          result.append('0');
        }
        result.append(timeout);
        
        return result.toString();
    }

    /**
     * Appends timeout / modulus with at least two digits, then the separator, and returns timeout
     * % modulus for the next smaller unit.
     */
    private static long appendRemainder(StringBuffer result, String seperator, long timeout, int modulus) {
    long remainder = (timeout % modulus);
    timeout     = (timeout / modulus);
    if (timeout < TEN){
        result.append('0');
      }
    result.append(timeout).append(seperator);
    return remainder;
}
    

    /**
     * The leading '|' is the separator, giving weeks, days, then h:mm:ss.mmm; e.g. 8 days, 1 hour
     * and 2 ms give "1 week, 1 day, 1:00:00.002".
     */
    public static String formatDuration(long duration){
        return formatDuration(duration, "|1 week, |# weeks, |1 day, |# days, |#|:#|:#|.#|");
    }

    /**
     * DecimalFormat is not thread-safe, so these shared instances are only used through
     * formatPadded, which locks on each one.
     */
    private static final DecimalFormat TWO_DIGITS = new DecimalFormat("00");
    private static final DecimalFormat THREE_DIGITS = new DecimalFormat("000");

    private static String formatPadded(DecimalFormat df, long value) {
        synchronized (df) {
            return df.format(value);
        }
    }
    
    public static String formatDuration(long duration, String format){
        // The pattern's first character acts as separator. Splitting with limit 10 yields an empty
        // slot 0, then one piece per unit in fixed order: week singular, week plural, day
        // singular, day plural, hours, minutes, seconds, millis.
        String[] formats = format.split(Regex.escape(format.substring(0, 1)), 10);
        StringBuffer sb = new StringBuffer();
        if (duration < 0){
          sb.append("-");
          duration = -duration;
        }
        int days, hours, minutes, seconds, millis, weeks;
        // Units are peeled off largest first by division and remainder, so each field stays below
        // its unit's range except days, which has no upper bound.
        days = (int)(duration / MILLIS_IN_DAY);
        duration %= MILLIS_IN_DAY;
        hours = (int)(duration / MILLIS_IN_HOUR);
        duration %= MILLIS_IN_HOUR;
        minutes = (int)(duration / MILLIS_IN_MINUTE);
        duration %= MILLIS_IN_MINUTE;
        seconds = (int)(duration / MILLIS_IN_SECOND);
        duration %= MILLIS_IN_SECOND;
        millis = (int)duration;
        
        // Slot 0 is the empty text before the leading separator, so the walk starts at 1. Each
        // week or day pair advances i by exactly two whichever branch runs, which keeps the later
        // slots aligned.
        int i = 1;

        // Each unit has a singular and a plural format; an empty singular format disables the unit.
        if ((formats[i].length() != 0) && (days > 0)){
            // Weeks are taken out of days only when the week pieces are enabled and days is
            // positive; e.g. 15 days become 2 weeks with 1 day left.
            weeks = days/DAYS_IN_WEEK;
            if (weeks > 0){
                days %= DAYS_IN_WEEK;
                if (weeks == 1)
                    sb.append(formats[i++]);
                else
                    sb.append(formats[++i].replaceAll("#", String.valueOf(weeks)));
            }
            else
                i++;
        }
        else
            i++;
        i++;

        if (formats[i].length() != 0){
            if (days > 0){
                if (days == 1)
                    sb.append(formats[i++]);
                else
                    sb.append(formats[++i].replaceAll("#", String.valueOf(days)));
            }
            else
                i++;
        }
        else{
            // With the day pieces disabled, the remaining days are folded into hours; e.g. 2 days
            // and 3 hours print as 51 hours.
            hours += days * HOURS_IN_DAY;
            i++;
        }
        i++;

        // Hours are not padded, while minutes, seconds and millis are zero-padded to 2, 2 and 3
        // digits; an empty piece omits that unit.
        if (formats[i].length() != 0)
            sb.append(formats[i].replaceAll("#", String.valueOf(hours)));
        i++;
        if (formats[i].length() != 0)
            sb.append(formats[i].replaceAll("#", formatPadded(TWO_DIGITS, minutes)));
        i++;
        if (formats[i].length() != 0)
            sb.append(formats[i].replaceAll("#", formatPadded(TWO_DIGITS, seconds)));
        i++;
        if (formats[i].length() != 0)
            sb.append(formats[i].replaceAll("#", formatPadded(THREE_DIGITS, millis)));
        i++;

        return sb.toString();
    }
}
