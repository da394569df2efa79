/*
 * Signals that no default template exists for a product type name, under code 05194.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DefaultTemplateNotFoundException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * No cause is stored. The template always has one %s, taken from the one-element data array
     * even when productTypeName is null.
     */
    public DefaultTemplateNotFoundException(String productTypeName) {
        super("05194", "Default template not found for type %s.", convertObjectsToObjectArray((Object) productTypeName));
    }
}
