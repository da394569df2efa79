package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SearchRequestValidationException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SearchRequestValidationException (String message, Throwable cause) {
        // Code 06158. The message text is placed in the arguments; it decides
        // whether the format with "%s" is chosen, and the message fills that "%s".
        super("06158",
              message == null  ?  "A search request validation exception has occurred"  : "A search request validation exception has occurred: %s",
              convertObjectsToObjectArray(message),
              cause);
    }
    
    public SearchRequestValidationException(String message) {
        // With a cause of null, a non-null message still selects the "%s" format, and the
        // message itself fills it.
        this(message, (Throwable) null);
    }

}
