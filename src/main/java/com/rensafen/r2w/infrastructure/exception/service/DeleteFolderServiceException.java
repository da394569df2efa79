/*
 * Wraps a failure to delete a named folder, under error code 05044, together with its cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DeleteFolderServiceException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * A null folderName gives the fixed text. Otherwise the folder name and the cause fill the two
     * %s in that order.
     */
    public DeleteFolderServiceException(String folderName, Throwable cause) {
        super(
            "05044",
            (folderName == null ? "A delete folder exception has occurred" : "A delete folder exception has occurred for folder %s: %s"),
            convertObjectsToObjectArray((Object)folderName, (Object)cause),
            cause);
    }
}
