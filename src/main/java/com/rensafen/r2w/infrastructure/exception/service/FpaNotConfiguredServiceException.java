/*
 * Signals that FPA is not configured, under code 05067, optionally chaining a cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class FpaNotConfiguredServiceException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public FpaNotConfiguredServiceException(Throwable t) {
        super("05067"
             , ((t==null)?"FPA is not configured":"FPA is not configured: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

    public FpaNotConfiguredServiceException() {
        // The cast selects the Throwable constructor, giving the plain message with no cause.
        this((Throwable)null);
    }

}
