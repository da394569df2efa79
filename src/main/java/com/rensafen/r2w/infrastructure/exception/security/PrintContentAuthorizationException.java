package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class PrintContentAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01054";
	private static final String MSG = "User is not authorized to print content";
	private static final String MSG_NESTED = "User %s is not authorized to print content: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public PrintContentAuthorizationException(final String userId, final Throwable nestedException) {
		// The template is chosen on userId alone. The argument order of user, then nested
		// exception, must match MSG_NESTED's %s slots.
		super(
				ID,
				userId == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(userId, nestedException),
				nestedException);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 */
	public PrintContentAuthorizationException(final String userId) {
		// This chains with a null cause, keeping the same ID and the same template rule as the
		// two-argument form.
		this(userId, null);
	}

}
