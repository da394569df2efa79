/*
 * Wraps a keyword name failure under code 05087, chaining the cause and giving it a slot in the
 * message when it is non-null.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class KeywordNameException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public KeywordNameException(Throwable t) {
        // A null cause picks the fixed text.
        super("05087"
             , ((t==null)?"A keyword name exception has occurred":"A keyword name exception has occurred: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

}
