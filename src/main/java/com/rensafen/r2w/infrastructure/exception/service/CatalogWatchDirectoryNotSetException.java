/*
 * Signals that no catalog watch directory is configured, under code 05028. The no-argument
 * constructor passes a null Throwable for the plain message. A supplied cause picks the %s
 * template and is chained.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CatalogWatchDirectoryNotSetException extends ServiceException {
    private static final long serialVersionUID = 8011805946823173965L;

    public CatalogWatchDirectoryNotSetException(final Throwable cause) {
        super("05028",
                null == cause ? "A catalog watch directory is not set" : "A catalog watch directory is not set: %s",
                        convertObjectsToObjectArray(cause),
                        cause);
    }

    public CatalogWatchDirectoryNotSetException() {
        this((Throwable) null);
    }
}
