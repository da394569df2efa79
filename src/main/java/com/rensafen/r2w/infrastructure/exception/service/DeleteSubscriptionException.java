/*
 * Reports a failure to delete a single subscription by its id, under error code 05011.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DeleteSubscriptionException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;
    
    /**
     * A subId of 0 or less picks the plain text. Otherwise the id and the cause fill %d and %s in
     * order.
     */
    public DeleteSubscriptionException(int subId, Throwable cause) {
        super(
            "05011",
            (subId <= 0 ? "Exception has occurred while deleting subscription" : "Exception has occurred while deleting subscription %d: %s"),
            convertObjectsToObjectArray((Object)subId, (Object)cause),
            cause);
    }

}
