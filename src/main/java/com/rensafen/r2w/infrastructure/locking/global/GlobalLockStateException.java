package com.rensafen.r2w.infrastructure.locking.global;

/**
 * Thrown when the lock is not in the expected state.
 */
public class GlobalLockStateException extends Exception {
    /** Serial UID */
    private static final long serialVersionUID = 7785731378461301163L;

    /**
     * @param currentOwner the current owner of the lock
     * @param thisOwner the expected owner of the lock
     * @param cause the cause of this exception
     */
    public GlobalLockStateException(final String currentOwner, final String thisOwner, final Throwable cause) {
        // Either owner may be null and then prints as "null" in the message.
        super("Lock was held by " + currentOwner + " not " + thisOwner, cause);
    }

    /**
     * @param lockState the current state of the lock
     * @param cause the cause of this exception
     */
    public GlobalLockStateException(final String lockState, final Throwable cause) {
        // Used when the lock state itself is wrong rather than its owner.
        super("Lock is in status " + lockState, cause);
    }

    /**
     * @param cause the cause of this exception
     */
    public GlobalLockStateException(final Throwable cause) {
        super("Lock state violation", cause);
    }
}
