/*
 * Signals invalid database connectivity settings under code 05077, optionally chaining a cause;
 * the no-argument form supplies a null cause and so the plain message.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidDatabaseConnectivitySettingsException extends ServiceException {
    private static final long serialVersionUID = 8011805946823173965L;

    public InvalidDatabaseConnectivitySettingsException(Throwable t) {
        // A null cause selects the text without %s.
        super("05077"
                , ((t == null) ? "Database connectivity settings are invalid" : 
                    "Database connectivity settings are invalid: %s")
                , R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { t })
                , t);
    }

    public InvalidDatabaseConnectivitySettingsException() {
        this(null);
    }
}
