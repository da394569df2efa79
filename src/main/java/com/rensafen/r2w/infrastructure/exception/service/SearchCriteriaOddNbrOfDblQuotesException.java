/*
 * Rejects search criteria holding an odd count of double quote characters, code 05156; the cause
 * picks the format ending in %s and is passed both as its data value and as the chained cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SearchCriteriaOddNbrOfDblQuotesException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SearchCriteriaOddNbrOfDblQuotesException (Throwable cause) {
        super("05156",
              cause == null  ?  "An odd number of double quote characters are not allowed within the search criteria"  : "An odd number of double quote characters are not allowed within the search criteria: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SearchCriteriaOddNbrOfDblQuotesException () {
        // No cause, so the plain text is used.
        this ((Throwable) null);
    }

}
