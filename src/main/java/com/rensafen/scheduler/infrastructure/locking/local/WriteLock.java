package com.rensafen.scheduler.infrastructure.locking.local;

import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;

/**
 * A WriteLock class
 *
 * Intended for use only by @link com.rensafen.scheduler.infrastructure.locking.local.WriterPreferenceLock
 *
 */
class WriteLock
    implements LocalLock
{
    private WriterPreferenceLock owner;

    /**
     * Constructor used by WriterPreferenceLock when it is
     * created.  Don't call this otherwise.
     * @param newOwner The writer preference lock that owns this
     */
    public WriteLock( WriterPreferenceLock newOwner )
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
        // Using just WriteLock as monitor.
        if ( Thread.interrupted() )
        {
            throw new InterruptedException();
        }

        // Used to hold any InterruptedException thrown out of the try, so that cleanup can
        // happen outside the sync block.
        InterruptedException caughtException = null;
        synchronized ( this )
        {
            // A failed attempt adds one to writersWaiting; that blocks new readers until the count
            // drops again.
            if ( owner.tryFromNewWrite() )
            {
                return;
            }

            // if we got here, we must have not got the lock. (Typically due to a reader or another writer).
            // await until a lock owner signals us to try.
            try
            {
                do
                {
                    // The waiter is woken by a single notify() from signalWriteLockWaiters(), so
                    // only one writer retries per signal.
                    wait();
                }
                while ( !owner.tryFromWaitingWrite() );
                return;
            }
            catch ( InterruptedException ie )
            {
                owner.interruptedWaitingWriter();
                // A notify() meant for this writer may have reached it just as it was interrupted;
                // passing it on keeps another waiting writer from missing it.
                notify(); // Pass along a subsequent notify()
                caughtException = ie;
            }
        } // synchronized (this).

        // Outside the monitor: let waiting readers try again.
        if ( caughtException != null )
        {
            // With one fewer waiting writer, allowRead() may now be true for blocked readers.
            owner.signalReadLockWaiters();
            throw caughtException;
        }
    }

    /**
     * @see @link com.rensafen.scheduler.infrastructure.locking.local.LocalLock#unlock()
     */
    public void unlock()
    {
        // endWrite() clears the writer under the owner's monitor; the signal is sent after that
        // monitor is released.
        owner.signalWaiters( owner.endWrite() );
    }

    /**
     * @see @link com.rensafen.scheduler.infrastructure.locking.local.LocalLock#tryLock(long)
     */
    public boolean tryLock( long timeout )
    throws InterruptedException
    {
        if ( Thread.interrupted() )
        {
            throw new InterruptedException( "WriteLock.attempt()" );
        }

        // Used to hold any InterruptedException thrown out of the try, so that cleanup can
        // happen outside the sync block.
        InterruptedException caughtException = null;
        synchronized ( this )
        {
            // A zero or negative timeout makes one attempt that does not add to the waiting count.
            if ( timeout <= 0 )
            {  return owner.write(); }

            if ( owner.tryFromNewWrite() )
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
                    owner.interruptedWaitingWriter();
                    notify(); // Pass along a subsequent notify().
                    caughtException = ie;
                    break;
                }

                if ( owner.tryFromWaitingWrite() )
                {  return true; }

                // Example: timeout 500 ms, woken at 200 ms, so the next wait is 300 ms.
                waitTime = timeout - ( SystemTime.currentTimeMillis() - start );
                if ( waitTime <= 0 )
                {
                    owner.interruptedWaitingWriter();
                    notify(); // Pass along a subsequent notify().
                    break;
                }
            }
        } // synchronized (this).

        // Outside the monitor: let waiting readers try again.
        owner.signalReadLockWaiters();
        if ( caughtException != null )
        {
            throw caughtException;
        }
        return false;
    }
}
