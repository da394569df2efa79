/*
 * Wraps a general system failure, code 05163; a non-null cause selects the format ending in %s and
 * is passed as its data value and as the chained cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SystemException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public SystemException (Throwable cause) {
        super("05163",
              cause == null  ?  "A system exception has occurred"  : "A system exception has occurred: %s",
              convertObjectsToObjectArray(cause),
              cause);
    }

}
