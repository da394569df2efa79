package com.rensafen.r2w.service.api.authentication;

/**
 * An implementation of {@link Lease} which is valid for a fixed period from its creation time.
 * 
 */
class FixedPeriodLease implements Lease {

    /** The duration of the lease in milliseconds. */
    private long durationMillis;
    
    /** The time when the lease was created in milliseconds since the epoch. */
    private long createTimeMillis;
    
    /**
     * Create a FixedPeriodLease.
     * <p>
     * It is up to the caller to ensure that the period is valid.
     * 
     * @param createTimeMillis The creation time of the lease in milliseconds since the epoch.
     * @param period The period for which this lease is valid.
     */
    FixedPeriodLease(long createTimeMillis, Period period) {
        // The duration is fixed at construction, so changing a lease period later does not affect
        // leases already created.
        durationMillis = period.toMillis();
        this.createTimeMillis = createTimeMillis;
    }
        
    /**
     * Verify that the item is still valid based on whether the current system time is before the lease expiry time.
     * 
     * @return true if {@link System#currentTimeMillis()} &lt; (creation time + lease duration), false otherwise. 
     */
    @Override
    public boolean isValid() {
        long currentTime = System.currentTimeMillis();
        long leaseDuration = createTimeMillis + durationMillis;
        // Validity is strict. For example, a lease created at 1000 with ONE_MINUTE is valid while
        // the current time is below 61000 and has expired at exactly 61000.
        return leaseDuration > currentTime;
    }

}
