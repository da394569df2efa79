/*
 * Creates Timer instances; wantNanos requests nanosecond reporting, which an implementation may
 * ignore.
 */
package com.rensafen.r2w.infrastructure.sysdate;

public interface TimerFactory {
    Timer createTimer(boolean wantNanos);
}
