/*
 * Generic search-criteria failure, code 05149; a null cause gives the bare message, otherwise the
 * cause is both the chained cause and the data for %s.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SearchCriteriaException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SearchCriteriaException (Throwable cause) {
        super("05149",
              cause == null  ?  "A search criteria exception has occurred"  : "A search criteria exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SearchCriteriaException () {
        // The cast sends the null to the Throwable constructor.
        this ((Throwable) null);
    }

}
