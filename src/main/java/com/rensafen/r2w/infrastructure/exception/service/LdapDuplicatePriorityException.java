/*
 * Reports a duplicate LDAP priority as an LDAP unique-constraint error with code 10039; only a
 * non-null cause adds the %s placeholder for it.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LdapDuplicatePriorityException extends LdapUniqueConstraintException {

	private static final long serialVersionUID = 8011805946823173965L;

	public LdapDuplicatePriorityException(Throwable e) {
		super("10039", (e == null ? "Duplicate LDAP priority." : "Duplicate LDAP priority: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e), e);
	}

}
