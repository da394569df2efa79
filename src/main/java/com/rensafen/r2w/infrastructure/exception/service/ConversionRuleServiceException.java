/*
 * Wraps a failed conversion rule operation in a ServiceException with error code 05035 and keeps
 * its cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Exception thrown when a conversion rule operation fails.
 */
public class ConversionRuleServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * This is the only constructor, so callers must pass a cause even when it is null. A null
     * cause picks the message without the trailing placeholder.
     */
    public ConversionRuleServiceException(Throwable cause) {
        super(
            "05035",
            (cause == null ? "A conversion rule exception has occurred" : "A conversion rule exception has occurred: %s"),
            convertObjectsToObjectArray((Object) cause),
            cause);
    }
}
