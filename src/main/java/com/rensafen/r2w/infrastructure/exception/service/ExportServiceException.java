/*
 * Wraps a failure raised by the export service under code 05059, chaining the given cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ExportServiceException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public ExportServiceException(Throwable t) {
        // A null cause selects the message that has no %s slot.
        super("05059"
             , ((t==null)?"An export service exception has occurred":"An export service exception has occurred: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

}
