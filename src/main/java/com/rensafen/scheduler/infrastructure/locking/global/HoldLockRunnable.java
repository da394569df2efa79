package com.rensafen.scheduler.infrastructure.locking.global;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * A simple {@link Runnable} implementation which will renew the
 * lock.
 */
public class HoldLockRunnable implements Runnable
{
    private static final Logger log;

    static
    {
        try
        {
            Class c = Class.forName("com.rensafen.scheduler.infrastructure.locking.global.HoldLockRunnable");
            log = LoggerFactory.getRegisteredLogger(c, "(C) Copyright 2006-2015 Example Vendor B.V., Sampletown, Exampleland", "$Id: HoldLockRunnable.java 80333 2015-01-01 21:40:00Z jdoe $");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** Global lock that we're hooking */
    private final GlobalLock lock;
    /** Number of milliseconds to wait between tries */
    private final long sleep;
    /** Flag which is set if the lock has been released */
    private boolean released;

    /**
     * @param newLock Global lock that this is hooking. It should
     * have already been acquired before the class was constructed
     * as this class merely renews it
     * @param newSleep Number of milliseconds to sleep between attempts.
     * Note that this should be less the lock kick out time so that it
     * can have a chance to renew the lock.
     */
    public HoldLockRunnable(final GlobalLock newLock, final long newSleep)
    {
        lock = newLock;
        sleep = newSleep;
        released = false;
    }

    /**
     * Keeps trying to lock the global lock for as long as it's not released
     */
    public void run()
    {
        // The released flag is read at the start of each loop, so after releaseLock() one more
        // renewal and sleep may still happen.
        while (true)
        {
            // Reading the flag under the same monitor as releaseLock() makes the write visible to
            // this thread.
            synchronized (this)
            {
                if (released)
                {
                    log.info("Releasing lock");
                    break;
                }
            }

            try
            {
                // The result is ignored: a failed renewal is retried on the next loop.
                lock.tryLock(0, 0);
            }
            catch (GlobalLockImplementationException e)
            {
                // An implementation failure does not stop the loop, so an unreachable lock store
                // is retried forever until release.
                log.error("Error accessing lock, continuing", e);
            }

            try
            {
                // sleep must stay below the lock's stale time, or the lock may be taken by another
                // party between renewals.
                Thread.sleep(sleep);
            }
            catch (InterruptedException e)
            {
                // The interrupt is logged but not restored, and does not end the loop; only
                // releaseLock() stops it.
                log.info("Interrupted", e);
            }
        }
    }

    /**
     * Stops further attempts to renew the lock
     */
    public void releaseLock()
    {
        synchronized (this)
        {
            released = true;
        }
    }
}
