package com.rensafen.scheduler.infrastructure.repeater;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;

/**
 * Class that implements a default configuration for a repeat operation with increasing wait time between execution.
 * The default values are:
 * <ul>
 * <li><b>initialWaitTime </b></li> 100ms
 * <li><b>increasePercentage </b></li> 10% (of the previous wait time)
 * <li><b>maxWaitTimeBetweenRepeat </b></li> 5000ms (so 5 seconds max)
 * </ul>
 *
 */
public abstract class AbstractRepeatOperationWithIncreasingTime implements RepeatOperation {
    /**
     * Log for this class.
     */
    private static final Logger log = LoggerFactory.getRegisteredLogger(AbstractRepeatOperationWithIncreasingTime.class,
            "(C) Copyright 2013-2015 Example Vendor B.V., Sampletown, The Netherlands",
            "$Id: AbstractRepeatOperationWithIncreasingTime.java 80333 2015-01-01 21:40:00Z devuser $");
    /**
     * Maximum time (in ms) that the repeater will repeat this operation.
     */
    private final long maxAllowedTime;
    /**
     * Real time (in ms System.currentTimeMillis()) when the allowed time ended.
     * Calculate on first run.
     */
    private long realTimeToEnd = Long.MIN_VALUE; //By default before first run
    /**
     * Initial wait time (in ms)
     */
    private final long initialWaitTime;
    /**
     * Maximum wait time between executions (in ms)
     */
    private final long maxWaitTimeBetweenRepeat;
    /**
     * Percentage to increase
     */
    private final long increasePercentage;
    /**
     * Current next wait time (in ms) to be returned on the next run.
     */
    private double currentNextWaitTime;
    /**
     * Total wait time (in ms) since initial run.
     */
    private double totalWaitTime;

    /**
     * Constructor
     * 
     * @param newMaxAllowedTime
     *            maximum time allowed to run this operation in the repeater.
     */
    public AbstractRepeatOperationWithIncreasingTime(long newMaxAllowedTime) {
        // Defaults are 100 ms initial wait, 5000 ms maximum wait and 10% growth per wait.
        this(newMaxAllowedTime, 100, 5000, 10);
    }

    /**
     * Constructor
     * 
     * @param newMaxAllowedTime
     *            maximum time allowed to run this operation in the repeater.
     * @param newInitialWaitTime
     *            initial wait time (in ms)
     * @param newMaxWaitTimeBetweenRepeat
     *            maximum wait time between executions (in ms)
     * @param newIncreasePercentage
     *            increase percentage between each run
     */
    public AbstractRepeatOperationWithIncreasingTime(long newMaxAllowedTime, long newInitialWaitTime, long newMaxWaitTimeBetweenRepeat,
            long newIncreasePercentage) {
        super();
        // -1 is the only negative value accepted and means no time limit.
        if (newMaxAllowedTime < -1) {
            throw new IllegalArgumentException("newMaxAllowedTime must be >= -1, where -1 is infinite");
        }
        if (newInitialWaitTime < 1) {
            throw new IllegalArgumentException("newInitialWaitTime must be > 0");
        }
        if (newMaxWaitTimeBetweenRepeat < 1) {
            throw new IllegalArgumentException("newMaxWaitTime must be > 0");
        }
        if (newIncreasePercentage < 1) {
            throw new IllegalArgumentException("newIncreasePercentage must be > 0");
        }
        // Equal values are accepted despite the message; the wait then never grows past the
        // initial value.
        if (newMaxWaitTimeBetweenRepeat < newInitialWaitTime) {
            throw new IllegalArgumentException("newMaxWaitTime must be > newInitialTime");
        }
        this.maxAllowedTime = newMaxAllowedTime;
        this.initialWaitTime = newInitialWaitTime;
        this.maxWaitTimeBetweenRepeat = newMaxWaitTimeBetweenRepeat;
        this.increasePercentage = newIncreasePercentage;
        //Initialize values
        currentNextWaitTime = initialWaitTime;
        // totalWaitTime feeds the 1% cap in getWaitTime, so it must start at zero.
        totalWaitTime = 0;
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer()
                    .append("maxAllowedTime: ")
                    .append(maxAllowedTime)
                    .append(", initialWaitTime=")
                    .append(initialWaitTime)
                    .append(", maxWaitTimeBetweenRepeat=")
                    .append(maxWaitTimeBetweenRepeat)
                    .append(", increasePercentage=")
                    .append(increasePercentage)
                    .append(", currentWaitTime=")
                    .append(currentNextWaitTime)
                    .append(",totalWaitTime=")
                    .append(totalWaitTime)
                    .toString());
        }
    }

    /**
     * @see com.rensafen.scheduler.infrastructure.repeater.RepeatOperation#getWaitTime()
     */
    public final long getWaitTime() {
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer()
                    .append("realTimeToEnd: ")
                    .append(realTimeToEnd)
                    .append(", initialWaitTime=")
                    .append(initialWaitTime)
                    .append(", maxWaitTimeBetweenRepeat=")
                    .append(maxWaitTimeBetweenRepeat)
                    .append(", increasePercentage=")
                    .append(increasePercentage)
                    .append(", currentWaitTime=")
                    .append(currentNextWaitTime)
                    .append(",totalWaitTime=")
                    .append(totalWaitTime)
                    .toString());
        }
        // As in the fixed-interval class, a call before the first execute sees Long.MIN_VALUE and
        // returns -1.
        if (realTimeToEnd != -1) {
            long now = SystemTime.currentTimeMillis();
            if (now > realTimeToEnd) {
                //return end of repeat
                if (log.isDebugEnabled()) {
                    log.debug("Returning -1, now > realTimeToEnd.");
                }
                return -1;
            }
        }
        //Just return current wait time
        long waitTimeNow = Math.round(currentNextWaitTime);
        //Increase exponential
        currentNextWaitTime = waitTimeNow + waitTimeNow / 100d * increasePercentage;
        //Limit to 1% of the total wait time so far, but at least 1000ms
        currentNextWaitTime = Math.min(currentNextWaitTime, Math.round(Math.max(1000, (totalWaitTime + waitTimeNow) / 100d)));
        //Don't exceed the maxwaittimebetween notifications.
        currentNextWaitTime = Math.min(currentNextWaitTime, maxWaitTimeBetweenRepeat);
        // The total is updated after the caps, so the 1% limit above is based on the total
        // including the wait being returned now.
        totalWaitTime += waitTimeNow;
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer()
                    .append("returning: time to wait=")
                    .append(waitTimeNow)
                    .append(", nextWaitTime=")
                    .append(currentNextWaitTime)
                    .append(", totalWaitTime=")
                    .append(totalWaitTime)
                    .toString());
        }
        return waitTimeNow;
    }

    /**
     * @see com.rensafen.scheduler.infrastructure.repeater.RepeatOperation#execute()
     */
    public final boolean execute() {
        // The deadline is fixed on the first execute only; later calls keep the same end time.
        if (realTimeToEnd == Long.MIN_VALUE) { //When first time, initialize realTimeToEnd with current time plus allowed time
                                               //But only when the allowed time is limited
            if (maxAllowedTime != -1) {
                realTimeToEnd = SystemTime.currentTimeMillis() + maxAllowedTime;
            } else {
                //Infinite: no end time
                realTimeToEnd = -1;
            }
        }
        return doExecute();
    }

    /**
     * @see com.rensafen.scheduler.infrastructure.repeater.RepeatOperation#finish()
     */
    public void finish() {
        //Empty implementation
    }

    /**
     * Method that needs to be implemented by sub classes.
     * 
     * @return <code>true</code> when the operation succeeded.
     * @see com.rensafen.scheduler.infrastructure.repeater.RepeatOperation#execute()
     */
    protected abstract boolean doExecute();
}
