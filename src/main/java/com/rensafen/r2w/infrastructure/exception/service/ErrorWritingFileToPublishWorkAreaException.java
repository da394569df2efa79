/*
 * Reports a failed write of a file into the publish work area under code 05058, carrying the file
 * name, document id and cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ErrorWritingFileToPublishWorkAreaException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public ErrorWritingFileToPublishWorkAreaException(String file,int docId, Throwable t) {
        // Only a null file name picks the generic text; docId is boxed into the argument array for
        // the %d slot.
        super("05058"
                , ((file==null)?"Error writing file to publish work area":"Error while file %s to work area %d: %s")
                , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{file, docId, t})
                , t);
    }

}
