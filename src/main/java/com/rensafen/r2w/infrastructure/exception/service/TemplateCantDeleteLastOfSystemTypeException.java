/*
 * Refuses to delete the last system template of a type, code 05190; the template name, not the
 * cause, selects the %s format, and the data array carries the name then the cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class TemplateCantDeleteLastOfSystemTypeException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public TemplateCantDeleteLastOfSystemTypeException (String templateName, Throwable cause) {
        super("05190",
              templateName == null  ?  "Cannot delete last system template of a given type"  : "Cannot delete last system template of a given type: %s",
              convertObjectsToObjectArray(templateName, cause), 
              cause);
    }
    
    public TemplateCantDeleteLastOfSystemTypeException (String templateName) {
        // There is no cause to chain, and the name still drives the format.
        this (templateName, (Throwable) null);
    }

}
