/*
 * Signals an invalid version id under code 05086 with an optional cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidVersionIdException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidVersionIdException(int id, Throwable t) {
        // Ids of 0 or below select the generic text; a positive id fills the %d slot.
        super("05086"
             , ((id<=0)?"Version id is invalid":"Version id %d  is invalid: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{id, t})
             , t);
    }

    public InvalidVersionIdException(int id) {
        this(id, null);
    }

}
