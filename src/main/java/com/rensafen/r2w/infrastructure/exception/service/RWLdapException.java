package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when ldap exception has occurred.
 */
public class RWLdapException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWLdapException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWLdapException(Throwable cause) {
		// There is no no-argument constructor, so callers always pass a cause, which may be null.
		super("05137", cause == null ? "An LDAP exception has occurred"
				: "An LDAP exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

}
