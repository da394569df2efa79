/*
 * Sync-related service failures; the protected constructor passes code, message and data straight
 * to ServiceException so subclasses set their own, while the public one uses code 05162 and the
 * cause-driven message.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SyncServiceException extends ServiceException {

    private static final long serialVersionUID = 0L;
    
    protected SyncServiceException(String code, String message, Object[] newExceptionData, Throwable cause) {
        super(code, message, newExceptionData, cause);
    }

    public SyncServiceException (Throwable cause) {
        super("05162",
              cause == null  ?  "A sync service exception has occurred"  : "A sync service exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
}
