/*
 * Signals that a directory still has contents, under error code 05050 shared by both constructors.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class DirectoryNotEmptyException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    /**
     * This constructor is private and can only be called from inside this class. A null directory
     * picks the plain text; otherwise the directory and the cause fill the two placeholders.
     */
    private DirectoryNotEmptyException(String directory, Throwable cause) {
        super(
            "05050",
            (directory == null ? "Directory is not empty" : "Directory '%s' is not empty: %s"),
            convertObjectsToObjectArray((Object) directory, (Object) cause),
            cause);
    }
    
    /**
     * Always uses the single-placeholder message, with the directory as the only data value and no
     * cause, even when directory is null.
     */
    public DirectoryNotEmptyException(String directory) {
        super(
            "05050",
            "Directory '%s' is not empty",
            convertObjectsToObjectArray((Object) directory), 
            null);
    }
}
