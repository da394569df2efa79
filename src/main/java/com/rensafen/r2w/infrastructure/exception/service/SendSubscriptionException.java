/*
 * Wraps a failure sending a subscription, code 05158; a present cause selects the %s format and is
 * its data value.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SendSubscriptionException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SendSubscriptionException (Throwable cause) {
        super("05158",
              cause == null  ?  "A send subscription exception has occurred"  : "A send subscription exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SendSubscriptionException () {
        // A null cause gives the message without %s.
        this ((Throwable) null);
    }

}
