/*
 * Wraps a failure while getting an external subscriber under code 05072, chaining the given cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class GetExternalSubscriberException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public GetExternalSubscriberException(Throwable t) {
        // A null cause picks the template with no placeholder.
        super("05072"
             , ((t==null)?"A get external subscriber exception has occurred":"A get external subscriber exception has occurred: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

}
