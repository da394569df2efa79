/*
 * Signals invalid email settings under code 05080, optionally chaining a cause; the no-argument
 * form delegates with null.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidEmailSettingsException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidEmailSettingsException(Throwable t) {
        // A null cause picks the message without a placeholder.
        super("05080"
             , ((t==null)?"Invalid email settings":"Invalid email settings: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

    public InvalidEmailSettingsException() {
        this(null);
    }

}
