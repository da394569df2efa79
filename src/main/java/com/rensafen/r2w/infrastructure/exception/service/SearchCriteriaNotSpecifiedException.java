/*
 * Signals that no search criteria were given, code 05155; a cause, when supplied, chooses the
 * format with %s and is its data value.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SearchCriteriaNotSpecifiedException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SearchCriteriaNotSpecifiedException (Throwable cause) {
        super("05155",
              cause == null  ?  "A search criteria missing exception has occurred"  : "A search criteria missing exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SearchCriteriaNotSpecifiedException () {
        // Same as passing a null cause.
        this ((Throwable) null);
    }

}
