/*
 * Reports a failure to read a version's comment, code 05172; ids above 0 select the format with %d
 * for the id and %s for the cause, so id 7 fills %d with 7, while id 0 gives the plain text.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class UnableToGetCommentForVersionServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public UnableToGetCommentForVersionServiceException (int versionId, Throwable cause) {
        super("05172",
              versionId <= 0  ?  "Unable to get comment for version id"  : "Unable to get comment for version id %d: %s",
              convertObjectsToObjectArray(versionId, cause),
              cause);
    }
    
    public UnableToGetCommentForVersionServiceException(int versionId) {
        this(versionId, (Throwable) null);
    }

}
