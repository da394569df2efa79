/*
 * Signals a failed FTP connection under code 05069, optionally wrapping the underlying cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class FTPConnectionException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public FTPConnectionException(Throwable t) {
        super("05069"
             , ((t==null)?"FTP connection exception":"FTP connection exception: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }
    
    /**
     * Delegates with a null cause, which selects the plain message; the bare null is unambiguous
     * because there is only one single-argument constructor.
     */
    public FTPConnectionException() {
        this(null);
    }

}
