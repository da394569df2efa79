/*
 * Wraps category service failures under code 05199. The no-argument constructor passes a null
 * Throwable, yielding the plain message. A real cause selects the %s template, travels as data and
 * is chained.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CategoryServiceException extends ServiceException {
    private static final long serialVersionUID = 8011805946823173965L;

    public CategoryServiceException(final Throwable cause) {
        super("05199",
                null == cause ? "A category service exception has occurred": "A category service exception has occurred: %s",
                        convertObjectsToObjectArray(cause),
                        cause);
    }

    public CategoryServiceException() {
        this((Throwable)null);
    }
}
