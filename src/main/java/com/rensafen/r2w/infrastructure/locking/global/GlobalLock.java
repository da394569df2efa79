package com.rensafen.r2w.infrastructure.locking.global;

/**
 * Interface controlling a global lock.
 * 
 */
public interface GlobalLock {

    /**
     * Tries to take the lock.
     * @param timeout the number of milliseconds to wait for the lock
     * @param retryInterval the number of milliseconds to wait inbetween retries
     * @return <CODE>true</CODE> iff the lock was successfully taken
     * @throws GlobalLockImplementationException if the lock implementation fails
     */
    public boolean tryLock(long timeout, long retryInterval) throws GlobalLockImplementationException;

    /**
     * Releases the lock.
     * @throws GlobalLockImplementationException if the lock implementation fails
     * @throws GlobalLockStateException if the lock is not held or belongs to another owner
     */
    public void unlock() throws GlobalLockImplementationException, GlobalLockStateException;
    
    /**
     * Forcibly removes the lock.
     * @return <code>true</code> if the lock was broken
     * @throws GlobalLockImplementationException if the lock implementation fails
     */
    public boolean breakLock() throws GlobalLockImplementationException;
    
    /**
     * Obtains the system time stamp at which this lock was last taken.
     * @return the time stamp in milliseconds
     * @throws GlobalLockImplementationException if the lock implementation fails
     */
    public long getLastLockTime() throws GlobalLockImplementationException;
    
    /**
     * Obtains the lock owner.
     * @return String
     * @throws GlobalLockImplementationException if the lock implementation fails
     */
    public String getLockOwner() throws GlobalLockImplementationException;
}
