/*
 * Reports a duplicate LDAP name as an LDAP unique-constraint error with code 10038; a non-null
 * cause adds a %s placeholder to the message.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LdapDuplicateNameException extends LdapUniqueConstraintException {

	private static final long serialVersionUID = 8011805946823173965L;

	public LdapDuplicateNameException(Throwable e) {
		super("10038", (e == null ? "Duplicate LDAP name." : "Duplicate LDAP name: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e), e);
	}

}
