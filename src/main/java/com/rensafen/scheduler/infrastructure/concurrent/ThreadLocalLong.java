/*
 * Keeps a separate long counter for each thread in a ThreadLocal, starting at zero. Every change
 * goes through the private set, which stores the new value and, when debug is on, logs the name,
 * the operation and the old and new values.
 */
package com.rensafen.scheduler.infrastructure.concurrent;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.math.RWLong;

/**
 * @see com.rensafen.scheduler.infrastructure.concurrent.AtomicLong
 */
public final class ThreadLocalLong {

  static final Versions VERSION_ThreadLocalLong = Versions
      .register(
          ThreadLocalLong.class,
          "(C) Copyright 2014-2015 Acme Software Ltd., Sampleton",
          "$Id: ThreadLocalLong.java 80333 2015-01-01 21:40:00Z builder $");

  private final Logger log;
  private final String name;
  private final ThreadLocal value;

  public ThreadLocalLong(Logger newLog, String newName) {
    log = newLog;
    name = newName;
    // every thread starts at zero
    value = new ThreadLocal() {
      protected Object initialValue() {
        return RWLong.ZERO;
      }
    };
    // Stores zero for the constructing thread too, which matches what initialValue would give it.
    value.set(RWLong.ZERO);
  }

  final public void clear() {
    log.debug("clear()");
    value.set(RWLong.ZERO);
  }

  final public long incrementAndGet() {
    long oldV = ((Long) value.get()).longValue();
    // There is no overflow check, so Long.MAX_VALUE plus one wraps to Long.MIN_VALUE.
    long newV = oldV + 1L;
    set(oldV, newV, "increment");
    return newV;
  }

  final public long decrementAndGet() {
    long oldV = ((Long) value.get()).longValue();
    long newV = oldV - 1L;
    set(oldV, newV, "decrement");
    return newV;
  }

  final public long get() {
    return ((Long) value.get()).longValue();
  }

  final public long set(long newV) {
    long oldV = ((Long) value.get()).longValue();
    set(oldV, newV, "set");
    return newV;
  }

  final private void set(long oldV, long newV, String from) {
    value.set(RWLong.valueOf(newV));
    if (log.isDebugEnabled()) {
      // For name "jobs" and an increment from 4, this logs "jobs.increment: 4 -> 5"; a null name
      // prints as "null".
      log.debug(new StringBuffer(String.valueOf(name)).append(".").append(from).append(": ").append(oldV).append(" -> ").append(newV).toString());
    }
  }
}
