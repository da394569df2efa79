/*
 * Reports a failure to delete the comment tied to a version id, with error code 05041.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DeleteCommentForVersionServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * A versionId of 0 or less selects the plain text. A positive id uses %d then %s, matching the
     * data order of id, then cause.
     */
    public DeleteCommentForVersionServiceException(int versionId, Throwable cause) {
        super(
            "05041",
            (versionId <= 0 ? "Unable to delete comment for version" : "Unable to delete comment for version %d: %s"),
            convertObjectsToObjectArray(versionId, cause),
            cause);
    }
}
