/*
 * Signals that a named email template is missing from a catalog, under error code 05167.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class EmailTemplateNotFoundException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * Only a null templateName picks the plain text. catalogId is never checked and appears as %d
     * whenever the name is set.
     */
    public EmailTemplateNotFoundException(String templateName, int catalogId, Throwable cause) {
        super(
            "05167",
            (templateName == null ? "Template not found in catalog" : "Template %s not found in catalog %d: %s"),
            convertObjectsToObjectArray(templateName, catalogId, cause),
            cause);
    }

    /**
     * Delegates with a null cause, so the data array ends with null.
     */
    public EmailTemplateNotFoundException(String templateName, int catalogId) {
        this(templateName, catalogId, (Throwable)null);
    }

}
