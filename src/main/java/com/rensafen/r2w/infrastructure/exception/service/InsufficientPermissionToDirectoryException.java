/*
 * Signals missing permission on a directory under code 05075, quoting the directory name when it
 * is supplied; no cause is attached.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InsufficientPermissionToDirectoryException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InsufficientPermissionToDirectoryException(String directory) {
        // A null directory selects the unquoted generic text.
        super("05075"
             , ((directory==null)?"Insufficient premission for directory":"Insufficient premission for directory '%s'")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{directory})
             );
    }

}
