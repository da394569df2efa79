/*
 * Reports that no XML template was found, code 05169; a non-null catalog name selects the format
 * with two %s, catalog then cause, matching the data array.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class TemplateXMLNotFoundException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public TemplateXMLNotFoundException (String catalogName, Throwable cause) {
        super("05169",
              catalogName == null  ?  "XML template not found"  : "XML template not found for catalog %s: %s",
              convertObjectsToObjectArray(catalogName, cause), 
              cause);
    }
    
    public TemplateXMLNotFoundException (String catalogName) {
        // Catalog only, with a null cause.
        this(catalogName, (Throwable) null);
    }

}
