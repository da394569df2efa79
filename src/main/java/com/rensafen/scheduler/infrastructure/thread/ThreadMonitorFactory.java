package com.rensafen.scheduler.infrastructure.thread;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Factory to create {@link ThreadMonitor} objects.<br>
 * <br>
 *
 */
public final class ThreadMonitorFactory
{
   private static final Logger log = LoggerFactory.getRegisteredLogger(ThreadMonitorFactory.class, "(C) Copyright 2011-2015 Acme Software Ltd., Sampletown, The Netherlands", "$Id: ThreadMonitorFactory.java 80333 2015-01-01 21:40:00Z jdoe $");

   /**
    * Creates an {@link ThreadMonitor} with default parameters:
    * <li><b> sleep interval of 10 milliseconds</b> in between checks if a thread has completed its task.</li>
    * <li><b> monitoring time of 30 seconds</b> for the monitored thread.</li>
    * All <code>ThreadMonitors</code> are created as daemon threads.<br><br>
    *
    * @param callback Implementation of the ThreadMonitorCallback. These methods will be invoked when the monitored Thread completes/exceeds its given time-out period.
    * @return Thread that monitors an other Thread in expiring time-out for that Thread.
    */
   public static ThreadMonitor createDefaultThreadMonitor(ThreadMonitorCallback callback)
   {
      // 10 ms between checks, 30000 ms, which is 30 seconds, before time-out.
      return createThreadMonitor(callback, 10, 30000);
   }

   /**
    * Creates an infinite {@link ThreadMonitor} with default parameters:
    * <li><b> sleep interval of 10 milliseconds</b> in between checks if a thread has completed its task.</li>
    * <li><b> monitoring time of 0</b>, meaning there is no time-out.</li>
    * All <code>ThreadMonitors</code> are created as daemon threads.<br><br>
    *
    * @param callback Implementation of the ThreadMonitorCallback. These methods will be invoked when the monitored Thread completes/exceeds its given time-out period.
    * @return <code>ThreadMonitor</code> that monitors an other Thread in expiring time-out for that Thread.
    */
   public static ThreadMonitor createDefaultInfiniteThreadMonitor(ThreadMonitorCallback callback)
   {
      // A monitoring time of 0 means there is no time-out.
      return createThreadMonitor(callback, 10, 0);
   }

   /**
    * Creates an <code>ThreadMonitor</code> with the given parameters:<br>
    * @param callback Implementation of the ThreadMonitorCallback. These methods will be invoked when the monitored Thread completes/exceeds its given time-out period.
    * @param sleepIntervalInMs <b>sleep interval</b> in between checks if a thread has completed its task in milliseconds.
    * @param monitoringTimeInMs <b>monitoring time</b> in milliseconds for the monitored thread; 0 means no time-out.
    * @return <code>ThreadMonitor</code> that monitors an other Thread in expiring time-out for that Thread.
    */
   public static ThreadMonitor createThreadMonitor(ThreadMonitorCallback callback, int sleepIntervalInMs, int monitoringTimeInMs)
   {
      // Values are passed on unchecked; negative intervals are not rejected here.
      ThreadMonitorImpl threadMonitor = new ThreadMonitorImpl(sleepIntervalInMs, monitoringTimeInMs, callback);
      // A daemon monitor never keeps the JVM alive by itself.
      threadMonitor.setDaemon(true);

      // The check avoids building the message when debug logging is off.
      if (log.isDebugEnabled())
      {
         log.debug("Created ThreadMonitor with sleepInterval " + sleepIntervalInMs + " and monitoringTime " + monitoringTimeInMs);
      }

      return threadMonitor;
   }
}
