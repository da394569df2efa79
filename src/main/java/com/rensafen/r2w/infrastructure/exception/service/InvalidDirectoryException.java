/*
 * Signals an invalid directory under code 05078 with an optional cause; the one-argument form
 * delegates with a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidDirectoryException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidDirectoryException(String directory, Throwable t) {
        // Only a null directory picks the generic text, even when a cause is present.
        super("05078"
             , ((directory==null)?"Directory is invalid":"Directory '%s' is invalid: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{directory, t})
             , t);
    }

    public InvalidDirectoryException(String directory) {
        this(directory, null);
    }

}
