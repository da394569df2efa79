/*
 * Hands out a fixed number of permits to threads and blocks callers of get until one is free, with
 * release returning one and resize changing the total; all counts are guarded by this instance's
 * monitor.
 */
package com.rensafen.scheduler.infrastructure.concurrent;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Check out permits from this object.
 */

public class Permit {

  static final Versions VERSION_Permit = Versions
      .register(
          Permit.class,
          "(C) Copyright 2008-2015 Acme Software Ltd., Sampleton",
          "$Id: Permit.java 80333 2015-01-01 21:40:00Z builder $");

  private int availablePermits;

  private int totalPermits;

  public Permit(int permits) {
    this.availablePermits = permits;
    this.totalPermits = permits;
  }

  /**
   * Shrinking can push availablePermits below zero: with 3 total and 0 free, resize to 1 leaves
   * -2, so get blocks until two releases.
   */
  public void resize(int permits) {
    synchronized (this) {
      int additionalPermits = permits - totalPermits;
      for (int i = availablePermits; i < additionalPermits; i++) {
        notify();
      }
      availablePermits += additionalPermits;
      totalPermits = permits;
    }

  }

  public void get() {
    synchronized (this) {
      if (availablePermits > 0) {
        availablePermits--;
        return;
      }
      // Clears any pending interrupt so wait is not cut short; interrupts are remembered and
      // restored in finally, so get never throws.
      boolean wasInterrupted = Thread.interrupted();
      try {
        // Loops because a woken thread may find the freed permit already taken.
        do {
          try {
            wait();
          } catch (InterruptedException e) {
            wasInterrupted = true;
          }
        } while (availablePermits <= 0);
        availablePermits--;
      } finally {
        if (wasInterrupted) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  public void release() {
    synchronized (this) {
      availablePermits++;
      notify();
    }
  }

}
