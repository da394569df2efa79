package com.rensafen.scheduler.infrastructure.locking.local;

import java.util.Map;

/**
 * Class used to manage local locks for a calling class.
 */
public class LockManager
{
    /**
     * Configured map into which locks will be placed.
     */
    private Map lockMap;

    /**
     * The given map is used as the monitor for creation, so all users of this map should go
     * through a LockManager to keep lookups atomic.
     */
    public LockManager(Map newLockMap)
    {
        lockMap = newLockMap;
    }

    /**
     * Get (or create) a WriterPreferenceLock.
     * If it exists, returns the stored value.
     * 
     * @param lockName the name of the lock to retrieve
     * @return The lock
     */
    public WriterPreferenceLock getWriterPreferenceLock(String lockName)
    {
        // Get and put run under one lock so that two callers with the same name always receive the
        // same instance.
        synchronized (lockMap)
        {
            // Keys carry a type prefix, so other kinds of lock can share the map without clashing
            // on name.
            WriterPreferenceLock lock = (WriterPreferenceLock)lockMap.get("WriterPreferenceLock" + lockName);
            if (lock != null)
            {
                return lock;
            }
            else
            {
                lock = new WriterPreferenceLock();
                lockMap.put("WriterPreferenceLock" + lockName, lock);
                return lock;
            }
        }
    }
}
