/*
 * Defines the publication-profile authorization failure, with error ID 01058, built only from a
 * cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class PubProfileAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01058";
	private static final String MSG = "Pub profile authorization exception";
	private static final String MSG_NESTED = "Pub profile authorization exception: %s";

	/**
	 * Constructor.
	 * 
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public PubProfileAuthorizationException(final Throwable nestedException) {
		// A null cause selects the plain message. With no no-argument constructor, callers must
		// pass either a cause or an explicit null.
		super(
				ID,
				nestedException == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(nestedException),
				nestedException);
	}

}
