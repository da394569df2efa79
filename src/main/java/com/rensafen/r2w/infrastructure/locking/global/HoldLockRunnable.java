package com.rensafen.r2w.infrastructure.locking.global;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

/**
 * Keeps trying to take a lock at a fixed interval until released.
 */
public class HoldLockRunnable implements Runnable {

    private static final Logger log = LoggerFactory.getRegisteredLogger(HoldLockRunnable.class, "(C) Copyright 2006-2015 Example Software Ltd.",
            "$Id: HoldLockRunnable.java 80318 2015-01-01 15:44:34Z user2 $");

    /** The lock to hold */
    private final GlobalLock lock;

    /** The time to sleep between lock attempts */
    private final long sleep;

    /** Whether or not the lock was released */
    private boolean released;

    /**
     * @param newLock the lock to hold
     * @param newInterval the value to check the lock at
     */
    public HoldLockRunnable(final GlobalLock newLock, final long newInterval) {
        this.lock = newLock;
        this.sleep = newInterval;
        this.released = false;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Re-takes the lock on every pass so it stays held until releaseLock is called.
        while (true) {

            // The flag is read under the same monitor that releaseLock writes, so the change is
            // seen by this thread.
            synchronized (this) {
                if (this.released) {
                    log.info("Releasing lock");
                    break;
                }
            }

            try {
                // Zero timeout and retry interval make this a single attempt; its result is
                // ignored and the loop simply tries again.
                this.lock.tryLock(0, 0);
            } catch (GlobalLockImplementationException e) {
                log.error("Error accessing lock, continuing", e);
            }

            try {
                // The flag is checked only between sleeps, so stopping can take up to one
                // interval.
                Thread.sleep(this.sleep);
            } catch (InterruptedException e) {
                // An interrupt does not end the loop; only releaseLock does.
                log.info("Interrupted", e);
            }
        }
    }

    /**
     * Releases the lock.
     */
    public void releaseLock() {
        synchronized (this) {
            this.released = true;
        }
    }
}
