/*
 * Signals that an email template name is already in use for a catalog, under error code 05166.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class EmailTemplateAlreadyExistsException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * A null templateName gives the plain text. Otherwise the name, the catalog id and the cause
     * fill %s, %d and %s in data-array order.
     */
    public EmailTemplateAlreadyExistsException(String templateName, int catalogId, Throwable cause) {
        super(
            "05166",
            (templateName == null ? "Template already exists for catalog" : "Template %s already exists for catalog %d: %s"),
            convertObjectsToObjectArray(templateName, catalogId, cause),
            cause);
    }

    /**
     * Passes a null cause, typed as Throwable. The name still selects the template.
     */
    public EmailTemplateAlreadyExistsException(String templateName, int catalogId) {
        this(templateName, catalogId, (Throwable)null);
    }
}
