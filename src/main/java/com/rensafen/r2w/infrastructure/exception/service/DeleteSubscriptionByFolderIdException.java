/*
 * Reports a failure to delete subscriptions by folder id, under error code 05046.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DeleteSubscriptionByFolderIdException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * A folderId of 0 or less is treated as absent and selects the plain text. A positive id fills
     * %d and the cause fills %s, in data-array order.
     */
    public DeleteSubscriptionByFolderIdException(int folderId, Throwable cause) {
        super(
            "05046",
            (folderId <= 0 ? "Exception has occurred while deleting subscription by folder id" : "Exception has occurred while deleting subscription by folder id %d: %s"),
            convertObjectsToObjectArray((Object)folderId, (Object)cause),
            cause);
    }
}
