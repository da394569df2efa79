/*
 * Signals an invalid match rule id under code 05082; every id, including 0 and negative values,
 * uses the same detailed template.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidMatchRuleIdException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidMatchRuleIdException(int id, Throwable t) {
        super("05082"
             , "Match rule ID %d is invalid: %s"
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{id, t})
             , t);
    }

    /**
     * Delegates with a null cause, so the second entry of the argument array is null.
     */
    public InvalidMatchRuleIdException(int id) {
        this(id, null);
    }
}
