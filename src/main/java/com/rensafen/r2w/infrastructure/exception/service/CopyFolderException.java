/*
 * Reports a failed folder copy under code 05036. The source folder, target folder and optional
 * cause are kept as message data.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CopyFolderException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;
    
    /**
     * Only fromFolder decides the message: null gives the fixed text whatever toFolder or cause
     * hold. The data array keeps fromFolder, toFolder and cause in that order.
     */
    public CopyFolderException(String fromFolder, String toFolder, Throwable cause) {
        super(
            "05036",
            (fromFolder == null ? "An exception occurred while copying folder" : "An exception occurred while copying folder %s: %s"),
            convertObjectsToObjectArray(fromFolder, toFolder, cause),
            cause);
    }
    
    /**
     * Passes a null cause. The message is still chosen by fromFolder alone.
     */
    public CopyFolderException(String fromFolder, String toFolder) {
        this(fromFolder, toFolder, (Throwable)null);
    }
}
