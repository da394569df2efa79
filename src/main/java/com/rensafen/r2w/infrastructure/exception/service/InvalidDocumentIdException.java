/*
 * Signals an invalid document id under code 05079, optionally chaining a cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidDocumentIdException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidDocumentIdException(int id, Throwable t) {
        // An id of 0 or below, such as 0, selects the generic text; a positive id goes into the %d
        // slot.
        super("05079"
             , ((id<=0)?"Document id is invalid":"Document id %d is invalid: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{id, t})
             , t);
    }

    public InvalidDocumentIdException(int id) {
        this(id, null);
    }

}
