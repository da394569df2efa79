/*
 * Reports an empty group retrieved from LDAP for a filter, code 01027; the group filter fills the
 * first %s, and a non-null cause fills the second.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LdapGroupEmptyException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public LdapGroupEmptyException(String groupFilter, Throwable e) {
		super("01027", (e == null ? "Empty group for %s retrieved from LDAP" : "Empty group for %s retrieved from LDAP: %s"), R2WExceptionUtil.convertObjectsToObjectArray(groupFilter, e), e);
	}

}
