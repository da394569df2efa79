/*
 * Illegal argument signal of this package under code 05073, chaining an optional cause. Inside
 * this package the simple name resolves to this class instead of
 * java.lang.IllegalArgumentException.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class IllegalArgumentException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public IllegalArgumentException(Throwable t) {
        super("05073"
             , ((t==null)?"Illegal argument exception":"Illegal argument exception: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }
    
    public IllegalArgumentException() {
        // Delegates with a null cause, selecting the plain message.
        this(null);
    }

}
