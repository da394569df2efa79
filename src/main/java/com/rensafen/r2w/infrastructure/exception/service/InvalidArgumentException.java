/*
 * Signals an invalid argument under code 05076, optionally chaining a cause; the no-argument form
 * passes a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidArgumentException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidArgumentException(Throwable t) {
        // The null check chooses between the fixed text and the %s template.
        super("05076"
             , ((t==null)?"An invalid argument service exception has occurred":"An invalid argument service exception has occurred: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }
    
    public InvalidArgumentException() {
        this((Throwable)null);
    }

}
