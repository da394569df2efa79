/*
 * Signals an invalid web service URL under code 05184, optionally chaining a cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidWebServiceURLException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidWebServiceURLException(String url, Throwable t) {
        // The branch tests the cause, not the url, so both templates keep the url slot; a null url
        // is still passed as the first argument.
        super("05184"
             , ((t==null)?"The webservice url %s is invalid":"The webservice url %s is invalid: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{url, t})
             , t);
    }

    public InvalidWebServiceURLException(String url) {
        this(url, null);
    }

}
