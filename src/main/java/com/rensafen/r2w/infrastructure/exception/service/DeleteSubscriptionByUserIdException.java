/*
 * Reports a failure to delete subscriptions by user id, under error code 05048.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DeleteSubscriptionByUserIdException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;
    
    /**
     * A userId of 0 or less gives the plain message. A positive id fills %d and the cause fills
     * %s, matching the data order.
     */
    public DeleteSubscriptionByUserIdException(int userId, Throwable cause) {
        super(
            "05048",
            (userId <= 0 ? "Exception has occurred while deleting subscription by user id" : "Exception has occurred while deleting subscription by user id %d: %s")
            ,convertObjectsToObjectArray((Object)userId, (Object)cause),
            cause);
    }

}
