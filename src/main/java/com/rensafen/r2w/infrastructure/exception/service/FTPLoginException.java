/*
 * Signals a rejected FTP login under code 05070, naming the user when known; no cause is chained.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class FTPLoginException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public FTPLoginException(String userName) {
        // A null user name selects the message without the name slot.
        super("05070"
             , ((userName==null)?"FTP login exception":"FTP login exception for user name %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{userName})
             );
    }

}
