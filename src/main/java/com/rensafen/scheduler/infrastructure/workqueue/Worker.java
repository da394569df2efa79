package com.rensafen.scheduler.infrastructure.workqueue;

import com.rensafen.scheduler.infrastructure.debug.ThreadDebugger;
import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * The Worker class is the base class from which all workers of a
 * <code>RequestQueue</code> derive. Method <code>doWork</code> must be 
 * implemented by a subclass to perform actual work.
 */
public abstract class Worker implements Runnable {
	static final Versions versions;
  
  static {
    Class c;
    
    try {
      c = Class.forName("com.rensafen.scheduler.infrastructure.workqueue.Worker");
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    
    versions = Versions.register(c, "(C) Copyright 2005-2015 Example Software Ltd., Sampletown", "$Id: Worker.java 80333 2015-01-01 21:40:00Z builder $");
  }
  
  private RequestQueue requestQueue;
  private int index;
  private final Logger  log;

	/**
	 * This is the constructor of the Worker class and should be called from a subclass.
   *
   * @param newRequestQueue Request queue the worker works for
   * @param newIndex Used for block registration of the worker instances.
   */
	public Worker(final RequestQueue newRequestQueue, final int newIndex) {
		this(newRequestQueue, newIndex, newRequestQueue.getWorkerLogger());
	}

  /**
   * This is another constructor of the Worker class.
   *
   * @param newRequestQueue Request queue the worker works for
   * @param newIndex Used for block registration of the worker instances.
   * @param newLogger Replacement logger for this worker.
   */
  public Worker(final RequestQueue newRequestQueue, final int newIndex, final Logger newLogger) {
    this.requestQueue = newRequestQueue;
    this.index = newIndex;
    this.log = newLogger;
  }

	/**
	 * Must be implemented to perform the actual work.
	 *
   * @param request Original work request object
	 * @return Result object of the work.
   * @throws Throwable Any exception thrown by the worker implementation
	 */
	abstract public Object doWork(Object request) throws Throwable;

	/**
   * Returns the request queue the worker works for
	 * @return the request queue this worker works for
	 */
	protected RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * This method gets executed when the worker starts to run.
	 */
	protected void workerEnter() {
	}

	/**
	 * This method gets executed when the worker terminates.
	 */
	protected void workerExit() {
	}

	/**
	 * Implements the run method from the runnable interface invoking a 
	 * worker specific doWork method.
	 */
	final public void run() {
		if (log.isDebugEnabled())
		  log.debug("run>");
		
		ThreadDebugger.threadEnter();

		try {
			workerEnter();
		} catch (Throwable t) {
			log.error("Exception in workerEnter(), processing will continue", t);
		}
    
		try {
			while (true) {
        // Returns only with a work unit; a TimeoutException ends the loop and leads to the exit
        // steps below.
        final WorkUnit workUnit = requestQueue.getWork(index);

        try {
          final Object workResult = doWork(workUnit.getRequest());
          requestQueue.workDone(index, workUnit, workResult);
        } catch (Throwable t) {
          // Every Throwable from doWork, Errors included, is logged and reported as a failure, and
          // this worker keeps looping.
          log.error(t.getMessage(), t);
          requestQueue.workFailed(index, workUnit, t);
        }
			}
		} catch (RequestQueue.TimeoutException e) {
			log.debug("Timeout");
	  } 
    
    try {
			workerExit();
		} catch (Throwable t) {
			log.error("Exception in workerExit(), processing will continue", t);
		}

		ThreadDebugger.threadExit();
		
		if (log.isDebugEnabled())
		  log.debug("run<");
		
		// Must come last: the queue frees this slot and may start replacement workers, which can
		// reuse this index.
		requestQueue.workerExit(index);
	}
}
