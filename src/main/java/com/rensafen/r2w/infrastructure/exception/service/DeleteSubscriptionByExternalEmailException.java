/*
 * Reports a failure to delete subscriptions matched by an external email address, under code
 * 05045.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DeleteSubscriptionByExternalEmailException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * Only the email decides the template, so null yields plain text even when a cause is present.
     * Otherwise the email and then the cause fill the two placeholders.
     */
    public DeleteSubscriptionByExternalEmailException(String externalEmail, Throwable cause) {
        super(
            "05045",
            (externalEmail == null ? "Exception has occurred while deleting subscription by email" : "Exception has occurred while deleting subscription by email %s: %s"),
            convertObjectsToObjectArray((Object)externalEmail, (Object)cause),
            cause);
    }
}
