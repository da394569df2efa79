/*
 * Signals a missing subscription, code 05160; with a cause, the format ending in %s is used, and
 * the second constructor also lets a caller give its own text when there is no cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SubscriptionNotFoundException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SubscriptionNotFoundException (Throwable cause) {
        super("05160",
              cause == null  ?  "A subscription not found exception has occurred"  : "A subscription not found exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SubscriptionNotFoundException () {
        this ((Throwable) null);
    }
    
    public SubscriptionNotFoundException (Throwable cause, String message) {
        // The nesting reads as follows: a non-null cause takes the %s format; otherwise a non-null
        // message is used as the format itself; otherwise the default text. Only the cause goes in
        // the data array.
        super("05160",
            cause == null  ?  message == null ? "A subscription not found exception has occurred" : message  : "A subscription not found exception has occurred: %s",
            convertObjectsToObjectArray(cause),
            cause);
    }

}
