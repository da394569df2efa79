/*
 * Keeps one scope string per thread: set logs the change at debug level and stores it, get reads
 * it back, and clear stores null.
 */
package com.rensafen.scheduler.infrastructure.concurrent;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Thread local storage that contains the current scope.
 */

public class Scope {
  private static final Logger log = LoggerFactory
      .getRegisteredLogger(
          Scope.class,
          "(C) Copyright 2014-2015 Acme Software Ltd., Sampleton",
          "$Id: Scope.java 80333 2015-01-01 21:40:00Z builder $");

  /**
   * Each thread sees only its own value, which is null until set is called on that thread.
   */
  private static final ThreadLocal SCOPE = new ThreadLocal();

  public static void set(String scope) {
    if (log.isDebugEnabled()) {
      log.debug("Scope.set(" + scope + ")");
    }
    SCOPE.set(scope);
  }

  public static String get() {
    return (String) SCOPE.get();
  }

  public static void clear() {
    set(null);
  }
}
