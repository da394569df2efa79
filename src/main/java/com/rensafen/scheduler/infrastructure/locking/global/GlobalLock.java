package com.rensafen.scheduler.infrastructure.locking.global;

/**
 * A GlobalLock represents a single lockable entity.  It can be used
 * to coordinate actions across threads on a single host or in a cluster
 * setting.
 *
 * @see com.rensafen.scheduler.infrastructure.locking.local.LocalLock
 */

public interface GlobalLock
{
	
	/**
	 * Called with (0, 0) by HoldLockRunnable to renew a lock it already holds. The meaning of the
	 * two arguments depends on the implementation.
	 */
	public boolean tryLock(long lockWaitTime, long staleTime) throws GlobalLockImplementationException;
	
	/**
     * Release the lock, provided the caller holds it.
     *
     */
    public void unlock() throws GlobalLockImplementationException, GlobalLockStateException;
    
    
    /**
     * Whether this succeeds depends on the implementation; the result tells the caller if the lock
     * was broken.
     */
    public boolean breakLock() throws GlobalLockImplementationException;

	/**
	 * Get the last time (in millis) that the lock was successfully locked
	 */
	public long getLastLockTime() throws GlobalLockImplementationException;
	
	/**
	 * Get the name of the locker
	 */
	public String getLockOwner() throws GlobalLockImplementationException;

}
