/*
 * Wraps a keyword service failure under code 05088, chaining the cause and giving it a slot in the
 * message when it is non-null.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class KeywordServiceException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public KeywordServiceException(Throwable t) {
        // A null cause picks the fixed text.
        super("05088"
             , ((t==null)?"A keyword service exception has occurred":"A keyword service exception has occurred: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

}
