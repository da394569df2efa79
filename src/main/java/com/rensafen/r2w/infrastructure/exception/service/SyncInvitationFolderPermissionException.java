/*
 * Signals that a sender may no longer accept a sync invitation for a folder, code 05040, built
 * through the SyncServiceException pass-through constructor.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class SyncInvitationFolderPermissionException extends SyncServiceException {

    private static final long serialVersionUID = 0L;
    
    /**
     * Reached only from the public constructor, so the cause here is null; the format's two %s are
     * for sender and folder, which come first in the data array.
     */
    private SyncInvitationFolderPermissionException(String senderName, String folderPath, Throwable cause) {
        super(
                "05040",
                "%s may not accept sync invitation for folder %s.  Content access reduced or removed after the invitation was created.",
                convertObjectsToObjectArray(senderName, folderPath, cause),
                cause);
    }
    
    public SyncInvitationFolderPermissionException(String senderName, String folderPath) {
        this(senderName, folderPath, null);
    }

}
