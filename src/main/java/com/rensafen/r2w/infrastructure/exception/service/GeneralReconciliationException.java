/*
 * Wraps a reconciliation failure under code 05071, chaining the cause and giving it a slot in the
 * message when it is non-null.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class GeneralReconciliationException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public GeneralReconciliationException(Throwable t) {
        // With a null cause the fixed text is used.
        super("05071"
             , ((t==null)?"A reconciliation exception has occurred":"A reconciliation exception has occurred: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

}
