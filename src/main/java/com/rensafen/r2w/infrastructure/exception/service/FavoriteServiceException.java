/*
 * Wraps a failure from the favorite service under code 05060, chaining the cause and, when it is
 * non-null, giving it a slot in the message.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class FavoriteServiceException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public FavoriteServiceException(Throwable t) {
        // A null cause yields the shorter fixed text.
        super("05060"
             , ((t==null)?"A favorite service exception has occurred":"A favorite service exception has occurred: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

}
