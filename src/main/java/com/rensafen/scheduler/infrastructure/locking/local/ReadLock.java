package com.rensafen.scheduler.infrastructure.locking.local;

import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;

/**
 * A lock used to represent read-only (non-exclusive, shared) locks
 *
 * Intended for use only by @link com.rensafen.scheduler.infrastructure.locking.local.WriterPreferenceLock
 *
 */
class ReadLock
    implements LocalLock
{
    private WriterPreferenceLock owner;

    /**
     * Constructor used by WriterPreferenceLock when it is
     * created.  Don't call this otherwise.
     * @param newOwner The writer preference lock that owns this
     */
    public ReadLock( WriterPreferenceLock newOwner )
    {
        owner = newOwner;
    }

    /**
     * @see @link com.rensafen.scheduler.infrastructure.locking.local.LocalLock#lock()
     */
    public void lock()
    throws InterruptedException
    {
        // Check for interruption prior to lock attempt.
        // Using just ReadLock as monitor.
        if ( Thread.interrupted() )
        {
            throw new InterruptedException();
        }

        // Used to hold any InterruptedException thrown out of the try, so that cleanup can
        // happen outside the sync block.
        InterruptedException caughtException = null;
        synchronized ( this )
        {
            // A failed attempt has already added one to readersWaiting, and every exit path below
            // must take it off again.
            if ( owner.tryFromNewRead() )
            {
                return;
            }

            // if we got here, we must have not got the lock. (Typically due to a waiting writer).
            // await until a write owner signals us to try.
            try
            {
                do
                {
                    // The waiter is woken by notifyAll() on this object from
                    // signalReadLockWaiters(); it then tries again, since a writer may still be
                    // ahead.
                    wait();
                }
                while ( !owner.tryFromWaitingRead() );
            }
            catch ( InterruptedException ie )
            {
                // This undoes the waiting count added by tryFromNewRead().
                owner.interruptedWaitingReader();
                caughtException = ie;
            }
        } // synchronized (this).

        // Outside the monitor: let a waiting writer try again.
        if ( caughtException != null )
        {
            // This runs outside this monitor, so the thread never holds both lock monitors at
            // once. A writer may have been held back only by this reader.
            owner.signalWriteLockWaiters();
            throw caughtException;
        }
    }

    /**
     * @see @link com.rensafen.scheduler.infrastructure.locking.local.LocalLock#unlock()
     */
    public void unlock()
    {
        // endRead() updates the state under the owner's monitor; the signal is sent after it
        // returns so no waiter monitor is taken while the owner's is held.
        owner.signalWaiters( owner.endRead() );
    }

    /**
     * @see @link com.rensafen.scheduler.infrastructure.locking.local.LocalLock#tryLock(long)
     */
    public boolean tryLock(long timeout)
    throws InterruptedException
    {
        if ( Thread.interrupted() )
        {
            throw new InterruptedException( "ReadLock.attempt()" );
        }

        // Used to hold any InterruptedException thrown out of the try, so that cleanup can
        // happen outside the sync block.
        InterruptedException caughtException = null;
        synchronized ( this )
        {
            // A zero or negative timeout makes one attempt that does not add to the waiting count.
            if ( timeout <= 0 )
            {  return owner.read(); }

            if ( owner.tryFromNewRead() )
            {  return true; }

            long waitTime = timeout;
            long start = SystemTime.currentTimeMillis();
            while ( true )
            {
                try
                {
                    wait( waitTime );
                }
                catch ( InterruptedException ie )
                {
                    owner.interruptedWaitingReader();
                    caughtException = ie;
                    break;
                }

                if ( owner.tryFromWaitingRead() )
                {  return true; }

                // Example: timeout 500 ms, woken at 200 ms, so the next wait is 300 ms.
                waitTime = timeout - ( SystemTime.currentTimeMillis() - start );
                if ( waitTime <= 0 )
                {
                    // On timeout the waiting count is taken off the same way as on interrupt.
                    owner.interruptedWaitingReader();
                    break;
                }
            }
        } // synchronized (this).

        // Outside the monitor: let a waiting writer try again.
        owner.signalWriteLockWaiters();
        if ( caughtException != null )
        {
            throw caughtException;
        }
        return false;
    }

}
