package com.rensafen.scheduler.infrastructure.sysdate;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is a helper class which allows for easier debugging.
 * <p>
 * When you encounter time dependant bugs for which you want some control over the flow of time
 * or your system clock is off, you can use this way of getting the date/time, which can be
 * offset by an adjustable amount, instead of directly going to the system clock itself.
 * <p>
 * <code>System.currentTimeMillis()</code> should not be called directly. Use <code>SystemTime.currentTimeMillis()</code>
 * instead.
 * <p>
 * <b>Handling time adjustments:</b>
 * <p>
 * Classes which depend on the current time and must react to adjustments of it, must register to receive notifications of such changes.
 * To do that they must implement the SystemTimeAdjustListener interface, instantiate a listener and pass it to SystemTime.registerSystemTimeAdjustListener().
 */
public class SystemTime {


  /**
   * @return System time, in milliseconds, including the current adjustment.
   */
  public static long currentTimeMillis()
  {
    // The current delta is added on every call, so any adjustment takes effect at once for all
    // callers.
    return System.currentTimeMillis() + delta;
  }

 

  private static String getAvailableTimeZoneId(String suggested, String[] availableTimeZoneIds) {
      String newDefaultTimeZoneId = suggested;

      // For example "GMT+2:00" becomes "Etc/GMT-2" and "GMT-05" becomes "Etc/GMT+5".
      Matcher m = Pattern.compile(TIMEZONE_FIXUP_FORMAT).matcher(suggested);
      if (m.matches()) {
          // Map a synthetic "GMT+h[:00]" time-zone onto the matching "Etc/GMT" zone.
          // The Etc zones use the POSIX sign convention (positive west of Greenwich),
          // so the sign is transposed.
          newDefaultTimeZoneId = new StringBuffer("Etc/GMT").append("+".equals(m.group(1)) ? "-" : "+").append(m.group(2)).toString();
          info1 = new StringBuffer("Java time-zone appears synthetic but can be mapped; old=").append(suggested).append(", new=").append(newDefaultTimeZoneId).toString();
      }

      String availableTimeZoneId = null;
    
    // Linear search by exact id; the variable ends up null when no id matches.
    for (int i= 0; availableTimeZoneIds.length != i; ++i)
    {
      availableTimeZoneId= availableTimeZoneIds[i];
      if (availableTimeZoneId.equals(newDefaultTimeZoneId)) 
        break;
      availableTimeZoneId = null;
    }

    // If Java reported a time-zone that's known to it, we are happy.
    //
    // Otherwise, default to GMT.
    //
    if (availableTimeZoneId == null) {
        availableTimeZoneId = FALLBACK_TIMEZONE;
    }
      return availableTimeZoneId;
  }
  /**
   * See if suggested time zone is available.
   * If it isn't, try to fix it.
   * If it can not be fixed, fallback to FALLBACK_TIMEZONE.
   * @param suggested the suggested time zone, may be null
   * @param availableTimeZoneIds the ids of the available time zones
   * @return a time zone that is available.
   */
  protected static String getAvailableTimeZoneId(TimeZone suggested, String[] availableTimeZoneIds)
  {
   
    String availableTimeZoneId;
    if (suggested != null) {
        String suggestedTimeZoneId = suggested.getID();
        availableTimeZoneId = getAvailableTimeZoneId(suggestedTimeZoneId, availableTimeZoneIds);
    } else {
        availableTimeZoneId = FALLBACK_TIMEZONE;
    }
    
    return availableTimeZoneId;
  }
  
  private static TimeZone getDefaultTimeZoneInternal() {
      TimeZone javaTimeZone = TimeZone.getDefault();
      return getDefaultTimeZoneInternal(javaTimeZone);
  }
  /**
   * See if the suggested time zone is available and return it, otherwise fix it and return one that is available.
   * If it can not be fixed, fallback to FALLBACK_TIMEZONE.
   * @param timeZoneToUse the suggested time zone, may be null
   * @return a time zone that is available.
   */
  protected static TimeZone getDefaultTimeZoneInternal(TimeZone timeZoneToUse)
  {
    // The messages are kept in fields until initLogging runs, since the logger may not exist yet.
    info0= new StringBuffer("Default Java time-zone: ").append(timeZoneToUse != null ? timeZoneToUse.getID() : "null").toString();

    String systemTimeZoneId;


    systemTimeZoneId = getAvailableTimeZoneId(timeZoneToUse, TimeZone.getAvailableIDs());
    
    TimeZone systemTimeZone;

    if ((systemTimeZone= TimeZone.getTimeZone(systemTimeZoneId)) != null)
      info2= new StringBuffer("Default system time-zone is: ").append(systemTimeZone.getID()).toString();
    else
      fatal= "Unable to determine default time-zone; even GMT is missing!";
    return(systemTimeZone);
  }


  /**
   * Resolved once, lazily; later changes to the JVM default are not seen.
   */
  static synchronized public TimeZone getDefaultTimeZone()
  {
    if (defaultTimeZone == null)
      defaultTimeZone= getDefaultTimeZoneInternal();
    return defaultTimeZone;
  }

    /**
     * Matches synthetic time-zone ids of the form "GMT+h", "GMT+hh", "GMT+hh00" or "GMT+hh:00".
     */
    private static final String TIMEZONE_FIXUP_FORMAT = "^GMT([+-])(?:(?=0\\d)0)?([1-9]?\\d)(?::?00)?$";
    
  /**
   * Stores only an offset from the system clock, so the adjusted time goes on advancing after the
   * call.
   */
  public static void setCurrentTimeMillis(long t)
  {
    long oldDelta= delta;
    delta= t - System.currentTimeMillis();
    notifySystemTimeAdjustListeners(oldDelta, delta);
  }

  public static void advanceCurrentTimeMillis(long amountToAdjust)
  {
    long oldDelta= delta;
    delta += amountToAdjust;
    notifySystemTimeAdjustListeners(oldDelta, delta);
  }


  public static void resetCurrentTimeMillis()
  {
    // Resetting when there is no offset sends no notification.
    if (delta == 0L)
      return;
    long oldDelta= delta;
    delta= 0L;
    notifySystemTimeAdjustListeners(oldDelta, delta);
  }


  public static void registerSystemTimeAdjustListener(SystemTimeAdjustListener listener)
  {
    synchronized (listeners)
    {
      if ((listener != null) && !listeners.contains(listener))
        listeners.add(listener);
    }
  }


  public static void unregisterSystemTimeAdjustListener(SystemTimeAdjustListener listener)
  {
    synchronized (listeners)
    {
      listeners.remove(listener);
    }
  }


  /**
   * A new list is swapped in, so the synchronized blocks still lock the old list object. Register
   * and notify may then run at the same time on different locks.
   */
  public static void unregisterAllSystemTimeAdjustListeners()
  {
    synchronized (listeners)
    {
        listeners = new ArrayList();
    }
  }


  /**
   * Runs in the caller's thread with the lock held, so a listener that blocks will stall further
   * registrations.
   */
  private static void notifySystemTimeAdjustListeners(long oldDelta, long newDelta)
  {
    synchronized (listeners)
    {
      for (Iterator it= listeners.iterator(); it.hasNext();)
      {
        try
        {
          ((SystemTimeAdjustListener)it.next()).systemTimeAdjusted(oldDelta, newDelta);
        }
        catch (Throwable t)
        {
          // A failing listener must not keep the others from being notified.
        }
      }
    }
  }


  /**
   * Writes each pending time-zone message once and then clears it, so a second call writes
   * nothing. Nothing is written when the logger is null.
   */
  public static void initLogging()
  {
    try
    {
      Class lc= Class.forName("com.rensafen.scheduler.infrastructure.sysdate.SystemTime");
      log= LoggerFactory.getRegisteredLogger(lc, "(C) Copyright 2005-2015 Example Software Ltd., Sampleville", "$Id: SystemTime.java 80333 2015-01-01 21:40:00Z devuser $");
      if (log != null)
      {
        if (info0 != null)
        {
          log.info(info0);
          info0= null;
        }
        if (info1 != null)
        {
          log.info(info1);
          info1= null;
        }
        if (info2 != null)
        {
          log.info(info2);
          info2= null;
        }
        if (fatal != null)
        {
          log.fatal(fatal);
          fatal= null;
        }
      }
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  public static Timer startTimer() {
      return TimerSingleton.createTimer(false);
  }
  public static Timer startTimer(boolean useNanos) {
      return TimerSingleton.createTimer(useNanos);
  }
  
  private static Logger log;

  private static volatile long delta;

  private static List listeners= new ArrayList();

  private static TimeZone defaultTimeZone;
  private static String info0;
  private static String info1;
  private static String info2;
  private static String fatal;

  private static final String FALLBACK_TIMEZONE = "GMT";

}
