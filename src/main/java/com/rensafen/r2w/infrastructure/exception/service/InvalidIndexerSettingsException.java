/*
 * Signals invalid indexer settings under code 05081, optionally chaining a cause; the no-argument
 * form delegates with null.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidIndexerSettingsException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidIndexerSettingsException(Throwable t) {
        // A null cause picks the message without a placeholder.
        super("05081"
             , ((t==null)?"Invalid indexer settings":"Invalid indexer settings: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

    public InvalidIndexerSettingsException() {
        this(null);
    }

}
