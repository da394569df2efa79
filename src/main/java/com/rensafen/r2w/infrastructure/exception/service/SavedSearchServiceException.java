/*
 * Wraps a saved-search failure under code 05146; a non-null cause selects the format ending in %s
 * and is also the single data value meant to fill it.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SavedSearchServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SavedSearchServiceException (Throwable cause) {
        super("05146",
              cause == null  ?  "A saved search exception has occurred"  : "A saved search exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public SavedSearchServiceException () {
        // With a null cause, the message without a placeholder is used.
        this ((Throwable) null);
    }

}
