/*
 * Wraps catalog service failures under code 05197. The check against true is just a null test on
 * the cause; a non-null cause selects the %s template and is also chained.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CatalogServiceException extends ServiceException {
    private static final long serialVersionUID = 8011805946823173965L;

    public CatalogServiceException(final Throwable cause) {
        super("05197",
                null == cause == true ? "A catalog service exception has occurred": "A catalog service exception has occurred: %s",
                        convertObjectsToObjectArray(cause),
                        cause);
    }
}
