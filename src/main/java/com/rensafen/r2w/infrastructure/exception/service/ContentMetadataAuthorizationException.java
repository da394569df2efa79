/*
 * Reports that the caller may not see content metadata, under error code 05034. The optional cause
 * is kept both as the chained cause and as the only message data value.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Exception thrown when user does not have right to see content metadata.
 */
public class ContentMetadataAuthorizationException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * A null cause selects the message with no placeholder. Any other cause selects the variant
     * whose single %s matches the one-element data array.
     */
    public ContentMetadataAuthorizationException(Throwable cause) {
        super(
            "05034",
            (cause == null ? "A content metadata authorization exception has occurred" : "A content metadata authorization exception has occurred: %s"),
            convertObjectsToObjectArray((Object) cause),
            cause);
    }

    /**
     * The no-argument form passes a null cause, so the message without a placeholder is used.
     */
    public ContentMetadataAuthorizationException() {
        this((Throwable) null);
    }
}
