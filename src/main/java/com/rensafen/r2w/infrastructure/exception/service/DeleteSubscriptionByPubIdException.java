/*
 * Reports a failure to delete subscriptions by publication id, under error code 05047.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DeleteSubscriptionByPubIdException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * A pubId of 0 or less selects the text without placeholders. A positive id such as 12 fills
     * %d, followed by the cause for %s.
     */
    public DeleteSubscriptionByPubIdException(int pubId, Throwable cause) {
        super(
            "05047",
            (pubId <= 0 ? "Exception has occurred while deleting subscription by publication id" : "Exception has occurred while deleting subscription by publication id %d: %s"),
            convertObjectsToObjectArray((Object)pubId, (Object)cause),
            cause);
    }
}
