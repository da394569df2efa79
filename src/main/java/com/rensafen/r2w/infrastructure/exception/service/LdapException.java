/*
 * Base LDAP error under ServiceException. Subclasses pass their own code and template through the
 * protected constructor, while the public one uses code 01026 and adds a cause placeholder only
 * when the cause is non-null.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LdapException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	protected LdapException(String errorCode, String errorMessage, Object[] newExceptionData, Throwable cause) {
		super(errorCode, errorMessage, newExceptionData, cause);
	}

	public LdapException(Throwable e) {
		super("01026" , (e == null ? "An LDAP exception has occurred" : "An LDAP exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

}
