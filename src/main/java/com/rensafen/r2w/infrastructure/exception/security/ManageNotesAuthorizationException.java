package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageNotesAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01042";
	private static final String MSG = "User is not authorized to manage notes";
	private static final String MSG_NESTED = "User %s is not authorized to manage notes: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageNotesAuthorizationException(final String userId, final Throwable nestedException) {
		// The template is selected by userId alone. The argument order of user, then nested
		// exception, matches the order of MSG_NESTED's placeholders.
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
	public ManageNotesAuthorizationException(final String userId) {
		// This chains with a null cause, so the second placeholder is null when a user is present.
		this(userId, null);
	}

}
