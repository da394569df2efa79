package com.rensafen.r2w.infrastructure.sysdate;

import com.rensafen.r2w.infrastructure.logging.Versions;

/**
 * Creates timers based on the system clock, with millisecond resolution.
 * The system clock may jump forward or backward when it is adjusted.
 */
public class MilliTimerFactory implements TimerFactory {
    static final Versions VERSION_MilliTimerFactory =
        Versions.register(MilliTimerFactory.class,
            "(C) Copyright 2014-2015 Acme Software Inc., Sampleville",
            "$Id: MilliTimerFactory.java 80318 2015-01-01 15:44:34Z jdoe $");

    /**
     * The flag is ignored: these timers always have millisecond resolution and may run backward
     * when the clock is adjusted.
     */
    public Timer createTimer(boolean wantNanosIgnored) {
        final long startTimeMillis = System.currentTimeMillis();
        return new Timer() {

            public long getMillis() {
                return System.currentTimeMillis() - startTimeMillis;
            }

            public long getNanos() {
                // Only a whole number of milliseconds is scaled up, e.g. 3 ms gives 3000000 ns.
                return getMillis() * TimerSingleton.NANOS_IN_MILLIS;
            }

            public boolean hasNanos() {
                return false;
            }
            
        };
    }

}
