/*
 * Reports an invalid publication date in search criteria, code 05151; a non-null cause switches to
 * the format ending in %s and supplies its value as well as being chained.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SearchCriteriaIllegalPublicationDateException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SearchCriteriaIllegalPublicationDateException (Throwable cause) {
        super("05151",
              cause == null  ?  "An invalid publication date has been entered for this search criteria"  : "An invalid publication date has been entered for this search criteria: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SearchCriteriaIllegalPublicationDateException () {
        // Plain message, and no cause is chained.
        this ((Throwable) null);
    }

}
