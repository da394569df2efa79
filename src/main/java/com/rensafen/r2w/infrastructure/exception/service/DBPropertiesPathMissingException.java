/*
 * Signals that r2wdb.properties could not be found, under code 05186. It can chain the lookup
 * error as its cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Exception thrown when r2wdb.properties cannot be found.
 */
public class DBPropertiesPathMissingException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * A null cause picks the message without the trailing placeholder. The cause is otherwise the
     * only data value.
     */
    public DBPropertiesPathMissingException(Throwable cause) {
        super(
            "05186",
            (cause == null ? "r2wdb.properties not found" : "r2wdb.properties not found: %s"),
            convertObjectsToObjectArray(cause),
            cause);
    }
    
    /**
     * this(null) resolves without a cast because only one one-argument constructor exists. It
     * yields the plain message.
     */
    public DBPropertiesPathMissingException() {
        this(null);
    }

}
