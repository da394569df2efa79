/*
 * Reports a failure to delete a comment by id, under error code 05042, with a required cause
 * argument.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DeleteCommentServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;
    
    /**
     * A commentId of 0 or less picks the plain message. Otherwise the id and cause fill the
     * template in that order.
     */
    public DeleteCommentServiceException(int commentId, Throwable cause) {
        super(
            "05042",
            (commentId <= 0 ? "Unable to delete comment" : "Unable to delete comment %d: %s"),
            convertObjectsToObjectArray(commentId, cause),
            cause);
    }

}
