/*
 * Reports errors raised while the job scheduler works on an operation, all under code 05051. Every
 * constructor ends in the two-argument form.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Exception thrown when an error has been thrown while the job scheduler is
 * working on an operation.
 */
public class CronacleJobSchedulerException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * The caller supplies the whole message. The data array holds only the cause, whatever message
     * is given.
     */
    public CronacleJobSchedulerException(String message, Throwable cause) {
        super("05051", message, convertObjectsToObjectArray((Object) cause), cause);
    }

    /**
     * Picks the default message by whether cause is null, then delegates.
     */
    public CronacleJobSchedulerException(Throwable cause) {
        this((cause == null ? "A job scheduler exception has occurred" : "A job scheduler exception has occurred: %s"),
                cause);
    }

    /**
     * The message-only form, with a null cause.
     */
    public CronacleJobSchedulerException(String message) {
        this(message, null);
    }

    /**
     * The cast sends null to the Throwable constructor, since a bare null would be ambiguous with
     * the String one. The result is the default message without a placeholder.
     */
    public CronacleJobSchedulerException() {
        this((Throwable) null);
    }

}
