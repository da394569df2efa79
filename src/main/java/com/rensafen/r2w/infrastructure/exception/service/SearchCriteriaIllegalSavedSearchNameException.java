/*
 * Reports a saved search name not allowed for the criteria, code 05152; the cause, if any, selects
 * the %s format and is the one data value for it.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SearchCriteriaIllegalSavedSearchNameException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SearchCriteriaIllegalSavedSearchNameException (Throwable cause) {
        super("05152",
              cause == null  ?  "The specified saved search name is not legal for this search criteria"  : "The specified saved search name is not legal for this search criteria: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SearchCriteriaIllegalSavedSearchNameException () {
        // Delegates with a null cause, which gives the message without %s.
        this ((Throwable) null);
    }

}
