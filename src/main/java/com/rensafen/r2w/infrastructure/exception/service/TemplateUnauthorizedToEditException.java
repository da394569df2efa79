package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Signals that a template may not be edited, code 05192; templateName chooses between the two
 * texts, and the data array holds the template name, the catalog id boxed from int, and the cause.
 */
public class TemplateUnauthorizedToEditException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public TemplateUnauthorizedToEditException (String memberName, String templateName, int catalogId, Throwable cause) {
        super("05192",
              templateName == null  ?  "Unauthorized to edit template"  : "Unauthorized to edit template: ",
              convertObjectsToObjectArray(templateName, catalogId, cause), 
            cause);
    }
    
    public TemplateUnauthorizedToEditException (String memberName, String templateName, int catalogId) {
        // Delegates with no cause.
        this(memberName, templateName, catalogId, (Throwable) null);
    }

}
