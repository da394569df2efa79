/*
 * Signals a duplicate LDAP domain under code 10037 as a more specific
 * LdapUniqueConstraintException that chains the given cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LdapDuplicateDomainException extends LdapUniqueConstraintException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public LdapDuplicateDomainException(Throwable t) {
        // A null cause selects the text without a slot.
        super("10037"
             , ((t==null)?"Duplicate LDAP domain.":"Duplicate LDAP domain: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{t})
             , t);
    }

}
