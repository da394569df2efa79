/*
 * Wraps a general email template service failure under error code 05168, with an optional chained
 * cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class EmailTemplateServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * A null cause selects the message without a placeholder. Otherwise the cause is the single
     * data value for %s.
     */
    public EmailTemplateServiceException(Throwable cause) {
        super(
            "05168",
            (cause == null ? "A template service exception has occurred" : "A template service exception has occurred: %s"),
            convertObjectsToObjectArray(cause),
            cause);
    }
    
    /**
     * The no-argument form passes null cast to Throwable, which gives the plain message.
     */
    public EmailTemplateServiceException() {
        this((Throwable)null);
    }
}
