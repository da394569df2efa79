package com.rensafen.scheduler.infrastructure.thread;

/**
 * This interface contains methods that get called from a Thread monitor. The implementation of this interface needs to know whether the
 * monitored Thread is completed. This is done by calling the <code>checkFinish</code> method.
 * After the monitor is finished running (causative from <code>checkFinish</code>) the <code>finish</code> method is called to notify the
 * implementation that the monitoring has stopped.
 *
 */
public interface ThreadMonitorCallback
{
   /**
    * Checks whether the monitored Thread has completed.
    * @return True if the Thread has finished. False otherwise.
    */
   boolean checkFinish();

   /**
    * When the monitoring has stopped the monitor calls this method to notify the implementation.
    * @param hasFinished Boolean indicating whether the monitored Thread has finished or not.
    */
   void finish(boolean hasFinished);
}
