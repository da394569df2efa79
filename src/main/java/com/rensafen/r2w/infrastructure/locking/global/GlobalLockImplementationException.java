package com.rensafen.r2w.infrastructure.locking.global;

/**
 * Generic superclass for exceptions thrown in the GlobalLock system.
 * 
 */
public abstract class GlobalLockImplementationException extends Exception {
    /** Serial UID */
    private static final long serialVersionUID = 1637477524710304582L;

    /**
     * Constructs an instance of GlobalLockImplementationException with the specified cause.
     * @param cause the cause.
     */
    public GlobalLockImplementationException(final Throwable cause) {
        // Only a cause can be supplied, so the message is derived from the cause.
        super(cause);
    }
}
