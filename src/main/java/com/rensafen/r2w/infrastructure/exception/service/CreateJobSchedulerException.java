/*
 * Signals a failure to create a job scheduler, with error code 05037 and an optional cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CreateJobSchedulerException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;
    
    /**
     * A null cause gives text with no placeholder. Otherwise the single %s lines up with the
     * one-element data array.
     */
    public CreateJobSchedulerException(Throwable cause) {
        super("05037", (cause == null ? "A create job scheduler exception has occurred" : "A create job scheduler exception has occurred: %s"), convertObjectsToObjectArray((Object)cause), cause);
    }
    
    /**
     * this(null) compiles because only one one-argument constructor exists. It yields the plain
     * message.
     */
    public CreateJobSchedulerException() {
        this(null);
    }
}
