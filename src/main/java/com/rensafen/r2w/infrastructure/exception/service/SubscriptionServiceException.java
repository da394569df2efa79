/*
 * Wraps a subscription-service failure, code 05161; a non-null cause selects the format with %s
 * and is passed as its data value.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SubscriptionServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SubscriptionServiceException (Throwable cause) {
        super("05161",
              cause == null  ?  "A subscription service exception has occurred"  : "A subscription service exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SubscriptionServiceException () {
        // Without a cause, the plain message is used.
        this ((Throwable) null);
    }

}
