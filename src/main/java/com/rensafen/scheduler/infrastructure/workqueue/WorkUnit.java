package com.rensafen.scheduler.infrastructure.workqueue;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Contains the work request and completion status of a queue request.
 */
public class WorkUnit {
	private static final Logger log;

	static {
    Class         c;
    
    try {
      c = Class.forName("com.rensafen.scheduler.infrastructure.workqueue.WorkUnit");
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    
    log = LoggerFactory.getRegisteredLogger(c, "(C) Copyright 2005-2015 Example Software Ltd., Sampletown", "$Id: WorkUnit.java 80333 2015-01-01 21:40:00Z builder $");
	}

  /**
   * Original work request object
   */
  protected Object     workRequest;

  /**
   * Result of the work unit.
   */
  protected Object     workResult;

  /**
   * Indicates whether the work has started
   */
  protected boolean    started = false;

  /**
   * Exception that was thrown during work
   */
  protected Throwable  workError;

  /**
   * Invoked when the request is successfully or unsuccessfully completed
   */
  private CompletionHandler  completionHandler;

  /**
   * Indicates whether workDone or workFailed has been called
   */
  private boolean    completed = false;

  /**
   * Creates a new work unit containing a request.
   *
   * @param newWorkRequest
   * 		The new work request object
   */
  public WorkUnit(final Object newWorkRequest) {
    this.workRequest = newWorkRequest;
  }

  /**
   * Sets the completion handler of a work unit.
   *
   * This method need not be called if the work unit will be waited for.
   * @param newCompletionHandler CompletionHandler to notify
   */
  synchronized public void setCompletionHandler(final CompletionHandler newCompletionHandler) {
    // A handler set after completion is never called for that completion.
    completionHandler = newCompletionHandler;
  }

/**
 * Called when the request is successfully completed
 * @param value Work result value
 */
synchronized public void workDone(final Object value) {
    workResult = value;
    completed = true;

    if (completionHandler != null) {
      try {
        // The handler runs while this unit's monitor is held, so any thread calling a synchronized
        // method of this unit waits until the handler returns.
        completionHandler.handleDone(workRequest, value);
      } catch (RuntimeException e) {
        log.error("RuntimeException in completionHandler", e);
      }
    }

    // Wakes threads blocked in waitForInThread().
    notifyAll();
  }

/**
 * Called when the request is unsuccessfully completed
 * @param value Throwable that caused the failure
 */
synchronized public void workFailed(final Throwable value) {
    workError = value;
    completed = true;

    if (completionHandler != null) {
      try {
        completionHandler.handleFailed(workRequest, value);
      } catch (RuntimeException e) {
        log.error("RuntimeException in completionHandler", e);
      }
    }

    notifyAll();
  }

/**
 * Waits for the work unit to complete.
 * 
 * @throws InterruptedException 
 * 		InterruptedException is thrown when some other threads has
 *    interrupted the waiting thread.
 */
synchronized public void waitForInThread() throws InterruptedException {
    while (!isDone()) {
      // Waits in a loop so a spurious wakeup does not return before completion.
      wait();
    }
  }

/**
 * Waits for the work unit to complete.
 * 
 * @return
 * 		result of the work request.
 * @throws throwable
 * 		throwable is thrown by the request handler
 */
synchronized public Object waitForEx() throws Throwable {
    waitForInThread();

    // The worker may also indicate that an error happened during the work 
    // by setting the workError value. If so, throw the error complete with 
    // the stack trace
    if (workError != null) {
      // The worker's own Throwable is rethrown, keeping its original stack trace.
      throw workError;
    }

    return workResult;
  }

/**
 * Waits for the work unit to complete.
 */
synchronized public void waitFor() {
    try {
      waitForInThread();
    } catch (InterruptedException e) {
      // Restores the interrupt flag so callers can still detect the interrupt after an early
      // return.
      Thread.currentThread().interrupt();
    }
  }

/**
 * Marks the start of work
 */
synchronized public void setStarted() {
    started = true;
  }

/**
 * Returns whether the work has started
 */
synchronized public boolean isStarted() { 	
    return started;
  }

/**
 * Returns whether the work has completed either successfully or unsuccessfully
 * @return True if work has completed, False otherwise
 */
synchronized public boolean isDone() {
    // Completion is recorded when workDone or workFailed is called, or inferred from non-null fields.
    if (!completed && (workError == null) && (workResult == null)) {
      return false;
    }

    return true;
  }

/**
 * Returns the original work request
 * @return Object
 */
synchronized public Object getRequest() {
    return workRequest;
  }

/**
 * Returns the result Object of the work
 */
synchronized public Object getResult() {
    return workResult;
  }

/**
 * Returns the exception thrown by the worker.
 */
synchronized public Throwable getError() {
    return workError;
  }
}
