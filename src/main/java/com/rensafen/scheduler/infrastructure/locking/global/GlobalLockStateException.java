package com.rensafen.scheduler.infrastructure.locking.global;

/**
 * Signals that a lock is not in the state an operation requires.
 */
public class GlobalLockStateException extends Exception
{
    private static final long serialVersionUID = 7785731378461301163L;

    /**
     * For example, for unlock:
     * @param lockedByUnit the current holder of the lock
     * @param owningUnit the party that expected to hold the lock
     * @param cause the underlying cause
     */
    public GlobalLockStateException(String lockedByUnit, String owningUnit, Throwable cause)
    {
        // Each owner is printed as given, so a null shows up as "null".
        super("Lock was held by " + lockedByUnit + " not " + owningUnit, cause);
    }

    /**
     * lockState is placed as-is into the message.
     */
    public GlobalLockStateException(String lockState, Throwable cause)
    {
        super("Lock is in status " + lockState, cause);
    }

    public GlobalLockStateException(Throwable cause)
    {
        super("Lock state violation", cause);
    }
}
