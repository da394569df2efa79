/*
 * Signals malformed search criteria, code 05154; the cause decides between the plain and the %s
 * message and also serves as the chained cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SearchCriteriaMalformedException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SearchCriteriaMalformedException (Throwable cause) {
        super("05154",
              cause == null  ?  "A search criteria malformed exception has occurred"  : "A search criteria malformed exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SearchCriteriaMalformedException () {
        // Delegates with no cause, so the plain message applies.
        this ((Throwable) null);
    }

}
