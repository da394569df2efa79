/*
 * Reports a failure during document staging under code 05057, passing the cause both as a message
 * argument and as the chained cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ErrorWhileStagingException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public ErrorWhileStagingException(Throwable t) {
        // A null cause picks the template that has no placeholder.
        super("05057"
                , ((t==null)?"Error while staging document":"Error while staging document: %s")
                , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
                , t);
    }

}
