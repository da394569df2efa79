/*
 * Refuses to delete a type's default system template, code 05191; both formats start with the
 * template name, and a non-null explanation adds a second %s for it, matching the name,
 * explanation, cause order of the data array.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class TemplateCantDeleteSystemDefaultException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public TemplateCantDeleteSystemDefaultException (String templateName,
                                                     String explanation,
                                                     Throwable cause) {
        super("05191",
              explanation == null  ?  "Cannot delete default system template for type: %s"  : "Cannot delete default system template for type: %s. %s",
              convertObjectsToObjectArray(templateName, explanation, cause), 
              cause);
    }
    
    public TemplateCantDeleteSystemDefaultException (String templateName) {
        // Name only, which gives the one-%s format.
        this (templateName, null, (Throwable) null);
    }
    
    public TemplateCantDeleteSystemDefaultException (String templateName, String explanation) {
        // Name and explanation with no cause, which gives the two-%s format.
        this (templateName, explanation, (Throwable) null);
    }

}
