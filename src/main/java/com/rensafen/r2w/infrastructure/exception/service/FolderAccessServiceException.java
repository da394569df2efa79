/*
 * Reports folder access failures with two codes: 05062 when a user name and folder id are known,
 * 05063 when only the folder id is known. The (String, int) constructor reuses the three-argument
 * form with a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class FolderAccessServiceException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public FolderAccessServiceException(String userName, int folderId, Throwable t) {
        // Only a null userName selects the generic text; folderId is not checked on this path.
        super("05062"
             , ((userName==null)?"A content access service exception has occurred for user on folder":"A content access service exception has occurred for user %s on folder %d: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{userName, folderId, t})
             , t);
    }

    public FolderAccessServiceException(int folderId, Throwable t) {
        // Here a folderId of 0 or below, for example -1, selects the generic text instead.
        super("05063"
             , ((folderId<=0)?"A content access service exception has occurred for folder":"A content access service exception has occurred for folder %d: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{folderId, t})
             , t);
    }

    public FolderAccessServiceException(String userName, int folderId) {
        this(userName, folderId, null);
    }

}
