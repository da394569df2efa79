/*
 * Wraps FPA service failures under code 05068; the no-argument form delegates with a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class FpaServiceException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public FpaServiceException(Throwable t) {
        // A null cause selects the message without a slot.
        super("05068"
             , ((t==null)?"FPA service exception":"FPA service exception: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

    public FpaServiceException() {
        this((Throwable)null);
    }

}
