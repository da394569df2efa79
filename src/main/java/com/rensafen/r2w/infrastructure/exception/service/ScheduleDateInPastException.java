/*
 * Reports a schedule date in the past under code 05147; the cause, when present, selects the
 * format ending in %s and is its only data value.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class ScheduleDateInPastException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public ScheduleDateInPastException (Throwable cause) {
        super("05147",
              cause == null  ?  "A schedule date in past exception has occurred"  : "A schedule date in past exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public ScheduleDateInPastException () {
        // There is no cause, so the text without a placeholder is chosen.
        this ((Throwable) null);
    }

}
