package com.rensafen.r2w.service.api.authentication;

import java.util.concurrent.TimeUnit;

/**
 * Period of time.
 * <p>
 * This class holds the period of time together with its {@link TimeUnit}. Since a {@link TimeUnit} does 
 * not hold the duration, this allows us to pair an actual duration with it's TimeUnit.
 * 
 */
class Period {

    /**
     * The duration of the period.
     */
    private long duration;
    
    /**
     * The units of measurement for the duration of the period.
     * <p>
     * If the units is {@link TimeUnit#MILLISECONDS}, then a duration of 10 means 10 milliseconds.
     */
    private TimeUnit units;
    
    /**
     * Constant for one minutes duration.
     */
    static final Period ONE_MINUTE = new Period(1, TimeUnit.MINUTES);
    
    /**
     * Create a period.
     * 
     * @param duration The duration of period measured in the specified {@link TimeUnit}.
     * @param units The TimeUnit.
     */
    Period(long duration, TimeUnit units) {
        this.duration = duration;
        this.units = units;
    }
    
    /**
     * Convert the {@link Period} to an equivalent duration in milliseconds.
     * 
     * @return The equivalent duration of the period in milliseconds.
     */
    long toMillis() {
        // ONE_MINUTE converts to 60000. TimeUnit saturates at Long.MAX_VALUE instead of
        // overflowing, so a very large duration becomes an effectively endless lease.
        return units.toMillis(duration);
    }
}
