/*
 * Signals invalid system reports settings under code 05085, optionally chaining a cause; the
 * no-argument form delegates with null.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidSystemReportsSettingsException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidSystemReportsSettingsException(Throwable t) {
        // A null cause selects the template with no %s slot.
        super("05085"
             , ((t==null)?"Invalid system reports settings":"Invalid system reports settings: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

    public InvalidSystemReportsSettingsException() {
        this(null);
    }

}
