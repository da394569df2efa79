/*
 * Signals too many folders, code 05170; a present cause selects the %s format and fills it as the
 * single data value.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class TooManyFoldersException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public TooManyFoldersException (Throwable cause) {
        super("05170",
              cause == null  ?  "A too many folders exception has occurred"  : "A too many folders exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }
    
    public TooManyFoldersException () {
        // A null cause gives the message without a placeholder.
        this ((Throwable) null);
    }

}
