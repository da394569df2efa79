/*
 * Reports a failure to create a comment on a version, code 05171; a version id of 0 or below
 * selects the plain text, otherwise %d takes the id and %s the cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class UnableToCreateCommentForVersionServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public UnableToCreateCommentForVersionServiceException (int versionId, Throwable cause) {
        super("05171",
              versionId <= 0  ?  "Unable to create comment for version id"  : "Unable to create comment for version id %d: %s",
              convertObjectsToObjectArray(versionId, cause),
              cause);
    }
    
    public UnableToCreateCommentForVersionServiceException(int versionId) {
        // Id only, and the cause stays null.
        this(versionId, (Throwable) null);
    }

}
