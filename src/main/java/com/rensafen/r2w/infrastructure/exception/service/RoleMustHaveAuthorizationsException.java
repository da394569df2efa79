/*
 * Signals that a role has no authorizations, under code 05133; the role name picks the message
 * format and is passed as its only data value.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class RoleMustHaveAuthorizationsException extends ServiceException {

    private static final long serialVersionUID = 8011805946823173965L;

    
    public RoleMustHaveAuthorizationsException (String roleName) {
        super("05133",
              roleName == null  ?  "Role must have authorizations"  : "Role %s must have authorizations",
              convertObjectsToObjectArray(roleName));
    }

}
