/*
 * Common parent for LDAP uniqueness violations; its protected constructor replaces a null code
 * with 01092 and a null message with a generic template that quotes one value.
 */
package com.rensafen.r2w.infrastructure.exception.service;

public class LdapUniqueConstraintException extends LdapException {

	private static final long serialVersionUID = 1L;

	protected LdapUniqueConstraintException(String errorCode, String errorMessage, Object[] newExceptionData, Throwable cause) {
		super(errorCode == null ? "01092" : errorCode, errorMessage == null ? "A unique constraint violation has occurred: '%s'" : errorMessage, newExceptionData, cause);
	}

}
