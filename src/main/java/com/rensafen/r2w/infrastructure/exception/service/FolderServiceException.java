/*
 * Wraps folder service failures under code 05066. It is built either from a cause, which is
 * chained, or from a plain message string, which is not.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class FolderServiceException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public FolderServiceException(Throwable t) {
        super("05066"
             , ((t==null)?"A folder service exception has occurred":"A folder service exception has occurred: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

    public FolderServiceException(String msg) {
        super("05066"
             , ((msg==null)?"A folder service exception has occurred":"A folder service exception has occurred: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{msg})
             );
    }

    public FolderServiceException() {
        // The cast is required: with both a String and a Throwable constructor, a bare null would
        // be ambiguous and fail to compile.
        this((Throwable)null);
    }

}
