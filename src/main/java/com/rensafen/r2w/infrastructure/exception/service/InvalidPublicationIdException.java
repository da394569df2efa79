/*
 * Signals an invalid publication id under code 05084, optionally chaining a cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidPublicationIdException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidPublicationIdException(int id, Throwable t) {
        // Ids of 0 or below, for example -5, select the generic text; positive ids fill the %d
        // slot.
        super("05084"
             , ((id<=0)?"Publication id is invalid":"Publication id %d is invalid: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{id, t})
             , t);
    }

    public InvalidPublicationIdException(int id) {
        this(id, null);
    }

}
