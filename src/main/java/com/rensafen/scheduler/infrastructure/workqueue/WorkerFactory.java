package com.rensafen.scheduler.infrastructure.workqueue;

/**
 * Interface class used by a request queue to instantiate worker objects. This
 * class must be implemented by users of the request queue in order to
 * instantiate concrete worker implementations. The factory is given to the
 * queue upon construction.
 */
public interface WorkerFactory {
  /**
   * Interface fields are implicitly public static final constants.
   */
  public final String COPYRIGHT_MESSAGE = "(C) Copyright 2002-2015 Example Software Ltd., Sampletown";
  public final String ID_WORKERFACTORY  = "$Id: WorkerFactory.java 80333 2015-01-01 21:40:00Z builder $";
  
  /**
   * The factory implementation must instantiate a new worker. The given index
   * can be used to differentiate between different workers.
   *
   * @param requestQueue RequestQueue that will own the new worker.
   * @param workerId Worker id (zero-based). Must uniquely identify the worker within the queue.
   * @return Worker instance
   */
  Worker createWorker(final RequestQueue requestQueue, final int workerId);
}
