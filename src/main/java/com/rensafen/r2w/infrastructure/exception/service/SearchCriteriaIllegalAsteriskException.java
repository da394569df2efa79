/*
 * Rejects search criteria made only of asterisks or starting with one, code 05150; the optional
 * cause picks the %s variant of the message and is passed as its data.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SearchCriteriaIllegalAsteriskException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SearchCriteriaIllegalAsteriskException (Throwable cause) {
        super("05150",
              cause == null  ?  "A search criteria cannot be all asterisks nor can the asterisk be the first character"  : "A search criteria cannot be all asterisks nor can the asterisk be the first character: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SearchCriteriaIllegalAsteriskException () {
        // With no cause, the plain message is used.
        this ((Throwable) null);
    }

}
