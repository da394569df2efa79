/*
 * General search-service failure, with all three constructors using code 05157; the cause-only
 * forms put the cause in the data array, while the message form puts both message and cause there.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SearchServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SearchServiceException (Throwable cause) {
        super("05157",
              cause == null  ?  "A search service exception has occurred"  : "A search service exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SearchServiceException () {
        this ((Throwable) null);
    }
    
    /**
     * Here the message, not the cause, chooses the format, and the data array holds the message
     * then the cause, so the first value matches the single %s.
     */
    public SearchServiceException(String message, Throwable cause) {
        super("05157", 
              message == null  ? "A search service exception has occurred" : "A search service exception has occurred: %s",
              convertObjectsToObjectArray(message, cause),
              cause);
    }

}
