/*
 * Wraps a task failure, code 05165; the optional cause picks the %s format and is its data value.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class TaskException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public TaskException (Throwable cause) {
        super("05165",
              cause == null  ?  "A task exception has occurred"  : "A task exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public TaskException () {
        // A null cause gives the plain text.
        this ((Throwable) null);
    }

}
