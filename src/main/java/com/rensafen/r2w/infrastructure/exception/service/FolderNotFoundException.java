/*
 * Signals a missing folder, looked up either by numeric id (code 05064) or by name (code 05065).
 * Unlike the other exceptions in this package it extends R2WException directly rather than
 * ServiceException, and no cause is attached.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class FolderNotFoundException extends R2WException {
    
    private static final long serialVersionUID = 0L;
    
    public FolderNotFoundException(int id) {
        
        // An id of 0 or below selects the message without the id slot; the int is boxed into the
        // argument array.
        super("05064"
             , ((id<=0)?"Folder does not exist.":"Folder does not exist: ID=%s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{id})
             );

    }
    
    public FolderNotFoundException(String folderName) {
        
        super("05065"
             , ((folderName==null)?"Folder does not exist.":"Folder does not exist: ID=%s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{folderName})
             );

    }

}
