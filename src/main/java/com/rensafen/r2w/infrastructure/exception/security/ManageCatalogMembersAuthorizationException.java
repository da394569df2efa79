/*
 * Defines the authorization failure raised when catalog members cannot be managed, with error ID
 * 01035. The constructor chooses its message template by whether a cause is supplied. The cause is
 * passed both as the message argument and as the chained cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageCatalogMembersAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01035";
	private static final String MSG = "Manage catalog members authorization exception";
	private static final String MSG_NESTED = "Manage catalog members authorization exception: %s";

	/**
	 * Constructor.
	 * 
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageCatalogMembersAuthorizationException(final Throwable nestedException) {
		super(
				ID,
				nestedException == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(nestedException),
				nestedException);
	}

	/**
	 * Constructor.
	 */
	public ManageCatalogMembersAuthorizationException() {
		// The cast selects the Throwable constructor. No cause is chained and the plain message
		// without a placeholder is used.
		this((Throwable)null);
	}

}
