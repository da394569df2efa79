package com.rensafen.scheduler.infrastructure.sysdate;

/** A timer that measures the time elapsed since it was started.
  */
public interface Timer
{
  /** Returns the duration between start of this timer and now in milliseconds */
  long getMillis();

  /** Returns the duration between start of this timer and now in nanoseconds; if implemented, always most accurate */
  long getNanos();

  /** Returns true if getNanos() has real nanosecond support, else getNanos() returns getMillis() * TimerSingleton.NANOS_IN_MILLIS */
  boolean hasNanos();
}
