package com.rensafen.scheduler.infrastructure.locking.local;

/**
 * A LocalLock has one of two states: locked or unlocked.  
 * Once a lock is held, no subsequent calls against the lock's
 * lock() method will succeed until unlock() has been called. 
 * 
 * Note that this is not reentrant.
 * 
 *
 * @see com.rensafen.scheduler.infrastructure.locking.global.GlobalLock
 */
public interface LocalLock {
	/**
     * Obtain the lock.  Blocks until a lock can be obtained, or the calling thread is
     * interrupted by another thread (in that case throws {@link InterruptedException}).
     * @throws InterruptedException If the calling thread has been interrupted.
     */
    public void lock() throws InterruptedException;

    /**
     * Release the lock.
     */
    public void unlock();

    /**
     * Try to obtain the lock.  If the timeout is 0 or less, does not wait for the lock to become
     * available.  If the timeout is greater than 0, will wait up to that many milliseconds for the
     * lock to become available, or until this thread is interrupted.
     * @param timeout See description
     * @return whether the lock was obtained
     * @throws InterruptedException If the calling thread has been interrupted.
     */
    public boolean tryLock( long timeout )
    throws InterruptedException;
}
