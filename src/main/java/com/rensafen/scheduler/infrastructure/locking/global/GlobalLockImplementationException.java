package com.rensafen.scheduler.infrastructure.locking.global;

/**
 * Exception signalling that the implementation failed to execute the task.
 * Depending on the exception, the client of GlobalLock might not have failed at
 * locking something but the locking mechanism itself might have.
 */
public abstract class GlobalLockImplementationException extends Exception 
{
    /**
     * Kept fixed so that serialized instances stay compatible.
     */
    private static final long serialVersionUID = 1637477524710304582L;

    /**
     * Abstract: concrete subclasses say which mechanism failed. The cause is always required.
     */
    public GlobalLockImplementationException(Throwable cause) { super(cause); }
}
