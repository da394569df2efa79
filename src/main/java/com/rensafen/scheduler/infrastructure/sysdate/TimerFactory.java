/*
 * Contract for creating Timers; TimerSingleton picks the implementation when it loads.
 */
package com.rensafen.scheduler.infrastructure.sysdate;

public interface TimerFactory
{

  Timer createTimer(boolean wantNanos);

}
