package com.rensafen.r2w.infrastructure.sysdate;

/**
 * A Timer measures the time elapsed since it was started. Its initial value
 * is zero.
 */
public interface Timer {

    /**
     * Returns the current timer in milliseconds.
     */
    long getMillis();

    /**
     * Returns the current timer in nanoseconds. If the underlying Timer does not report nanoseconds, then the nanoseconds are set to a multiple of the
     * milliseconds and it is not possible to establish the nanoseconds.
     */
    long getNanos();

    /**
     * Returns whether this timer reports nanoseconds.
     *
     * @return true if nanoseconds are supported.
     */
    boolean hasNanos();
}
