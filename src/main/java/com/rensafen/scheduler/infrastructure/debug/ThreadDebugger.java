package com.rensafen.scheduler.infrastructure.debug;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Framework for debugging threads
 * 
 */
public class ThreadDebugger {

  private static final Logger log = LoggerFactory
      .getRegisteredLogger(
          ThreadDebugger.class,
          "(C) Copyright 2007-2015 Acme Software Ltd., Sampleton",
          "$Id: ThreadDebugger.java 80333 2015-01-01 21:40:00Z builder $");

  /** Runnable to execute when a thread is entered */
  private static Runnable threadEnter;

  /** Runnable to execute when a thread is exited */
  private static Runnable threadExit;

  private static final Object ENTER_LOCK = new Object();
  private static final Object EXIT_LOCK = new Object();

  /**
   * Set function to be executed on entering thread
   * 
   * @param newThreadEnter
   *          new threadEnter Runnable
   */
  public static final void setThreadEnter(Runnable newThreadEnter) {
    synchronized (ENTER_LOCK) {
      threadEnter = newThreadEnter;
    }
  }

  /** Invoke thread enter logic */
  public static final void threadEnter() {
    // This is a static final flag read at class load, so when debugging is off the hook is never
    // run, even after setThreadEnter.
    if (!DebugConfiguration.DEBUG_THREAD_ENTRY_EXIT) {
      return;
    }

    final Runnable tmpThreadEnter;
    synchronized (ENTER_LOCK) {
      // The reference is copied under the lock so the hook runs without holding ENTER_LOCK, which
      // keeps setThreadEnter from blocking behind a slow hook.
      tmpThreadEnter = threadEnter;
    }

    if (tmpThreadEnter != null) {
      // An exception from the hook is logged and swallowed, so the calling thread goes on. Errors
      // are not caught.
      try {
        tmpThreadEnter.run();
      } catch (Exception e) {
        log.error("Error in exit thread handler", e);
      }
    }
  }

  /**
   * Set function to be executed on exitting thread
   * 
   * @param newThreadExit
   *          new threadExit Runnable
   */
  public static final void setThreadExit(Runnable newThreadExit) {
    synchronized (EXIT_LOCK) {
      threadExit = newThreadExit;
    }
  }

  /** Invoke thread exit logic */
  public static final void threadExit() {
    if (!DebugConfiguration.DEBUG_THREAD_ENTRY_EXIT) {
      return;
    }

    final Runnable tmpThreadExit;
    // This lock is kept separate from ENTER_LOCK, so setting one hook never waits on the other.
    synchronized (EXIT_LOCK) {
      tmpThreadExit = threadExit;
    }

    if (tmpThreadExit != null) {
      try {
        tmpThreadExit.run();
      } catch (Exception e) {
        log.error("Error in exit thread handler", e);
      }
    }
  }

}
