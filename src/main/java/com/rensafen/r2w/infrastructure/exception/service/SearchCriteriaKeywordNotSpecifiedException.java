/*
 * Signals that search criteria lack a keyword, code 05153; a non-null cause moves to the format
 * ending in %s and is placed in the data array to fill it.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SearchCriteriaKeywordNotSpecifiedException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SearchCriteriaKeywordNotSpecifiedException (Throwable cause) {
        super("05153",
              cause == null  ?  "A search criteria keyword missing exception has occurred"  : "A search criteria keyword missing exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SearchCriteriaKeywordNotSpecifiedException () {
        // A null cause gives the bare message.
        this ((Throwable) null);
    }

}
