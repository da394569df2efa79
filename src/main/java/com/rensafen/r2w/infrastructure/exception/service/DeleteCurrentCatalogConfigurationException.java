/*
 * Signals a failure to delete a user's current configuration for a catalog, under code 05043. The
 * user name, catalog id and optional cause are kept as data.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DeleteCurrentCatalogConfigurationException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * Only a null username picks the plain text. catalogId is never checked, so 0 still shows as
     * %d whenever username is set.
     */
    public DeleteCurrentCatalogConfigurationException(String username, int catalogId, Throwable cause) {
        super(
            "05043",
            (username == null ? "A delete current catalog configuration exception has occurred" : "A delete current catalog configuration exception has occurred for user %s on catalog %d: %s"),
            convertObjectsToObjectArray((Object)username, (Object)catalogId, (Object)cause),
            cause);
    }
    
    /**
     * Passes a null cause. A non-null username still selects the template with the trailing %s.
     */
    public DeleteCurrentCatalogConfigurationException(String username, int catalogId) {
        this(username, catalogId, null);
    }
}
