package com.rensafen.scheduler.infrastructure.repeater;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;

/**
 * Class that implements a fixed repeat time interval
 * and maximum allowed repeat time.
 *
 */
public abstract class AbstractRepeatOperationWithDefaultTime implements RepeatOperation {
    /**
     * Log for this class.
     */
    private static final Logger log = LoggerFactory.getRegisteredLogger(AbstractRepeatOperationWithDefaultTime.class,
            "(C) Copyright 2013-2015 Example Vendor B.V., Sampletown, The Netherlands",
            "$Id: AbstractRepeatOperationWithDefaultTime.java 80333 2015-01-01 21:40:00Z devuser $");
    /**
     * Maximum time (in ms) that the repeater will repeat this operation.
     */
    private final long maxAllowedTime;
    /**
     * Time (in ms) to wait between executions.
     */
    private final long refreshTime;
    /**
     * Real time (in ms System.currentTimeMillis()) when the allowed time ended.
     * Calculate on first run.
     */
    private long realTimeToEnd = Long.MIN_VALUE; //By default before first run

    /**
     * Constructor
     * 
     * @param newMaxAllowedTime
     *            maximum time allowed to run this operation in the repeater.
     * @param newRefreshTime
     *            time between executions of the operation by the repeater
     */
    public AbstractRepeatOperationWithDefaultTime(long newMaxAllowedTime, long newRefreshTime) {
        super();
        // -1 is the only negative value accepted and means no time limit; any other negative value
        // would never match the -1 checks below and would end repeating at once.
        if (newMaxAllowedTime < -1) {
            throw new IllegalArgumentException("newMaxAllowedTime must be >= -1, where -1 is infinite");
        }
        if (newRefreshTime < 0) {
            throw new IllegalArgumentException("newRefreshTime must be >= 0");
        }
        this.maxAllowedTime = newMaxAllowedTime;
        this.refreshTime = newRefreshTime;
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer()
                    .append("maxAllowedTime=")
                    .append(maxAllowedTime)
                    .append(", refreshTime=")
                    .append(refreshTime)
                    .toString());
        }
    }

    /**
     * @see com.rensafen.scheduler.infrastructure.repeater.RepeatOperation#getWaitTime()
     */
    public final long getWaitTime() {
        // realTimeToEnd is still Long.MIN_VALUE if execute has never run, so every clock reading
        // is later and -1 is returned; normally the repeater calls execute first.
        if (realTimeToEnd != -1) {
            long now = SystemTime.currentTimeMillis();
            if (now > realTimeToEnd) {
                //return end of repeat
                return -1;
            }
        }
        // The same fixed interval is returned every time until the end time has passed; 0 makes
        // the repeater retry without sleeping.
        return refreshTime;
    }

    /**
     * @see com.rensafen.scheduler.infrastructure.repeater.RepeatOperation#execute()
     */
    public final boolean execute() {
        // The deadline is set once, on the first execute, so the allowed time counts from the
        // first attempt rather than from construction.
        if (realTimeToEnd == Long.MIN_VALUE) { //When first time, initialize realTimeToEnd with current time plus allowed time
                                               //But only when the allowed time is limited
            if (maxAllowedTime != -1) {
                // For example, a first run at 1,000,000 ms with 30,000 ms allowed gives an end at
                // 1,030,000 ms.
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
