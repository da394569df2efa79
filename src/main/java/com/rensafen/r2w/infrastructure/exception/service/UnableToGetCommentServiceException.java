/*
 * Reports a failure to read a comment, code 05173; an id of 0 or less gives the plain text,
 * otherwise %d and %s take the id and the cause in that order.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class UnableToGetCommentServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    public UnableToGetCommentServiceException (int commentId, Throwable cause) {
        super("05173",
              commentId <= 0  ?  "Unable to get comment"  : "Unable to get comment %d: %s",
              convertObjectsToObjectArray(commentId, cause),
              cause);
    }
    
    public UnableToGetCommentServiceException(int versionId) {
        // The single int is passed on as the id, with a null cause.
        this(versionId, (Throwable) null);
    }

}
