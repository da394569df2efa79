package com.rensafen.scheduler.infrastructure.thread;

/**
 * An implementation of this interface monitors threads at a regular interval.<br>
 *
 * The default ThreadMonitor implementation is built and initialized by ThreadMonitorFactory.
 *
 * This factory will create a ThreadMonitor with default values for monitoring.
 *
 *
 */
public interface ThreadMonitor
{
   /**
    * Gets an interval to sleep between checks on the threads that are monitored.
    * @return sleepInterval in milliseconds.
    */
   long getSleepInterval();

   /**
    * Get a time to monitor the threads in milliseconds.
    * @return monitoringTime in milliseconds.
    */
   long getMonitoringTime();

   /**
    * Gets a callback that is implemented to be invoked after each check done by the monitor.
    * @see ThreadMonitorCallback
    * @return ThreadMonitorCallback Object that will be notified after each check done by the monitor.
    */
   ThreadMonitorCallback getThreadMonitoringCallback();

   /**
    * The implementation of the monitor. Used to do the monitoring of Threads.
    */
   void monitor();
}
