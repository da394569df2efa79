package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class PerformSearchAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01053";
	private static final String MSG = "User is not authorized to perform search";
	private static final String MSG_NESTED = "User %s is not authorized to perform search: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId the system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public PerformSearchAuthorizationException(final String userId, final Throwable nestedException) {
		// MSG_NESTED is used only for a non-null userId. The arguments go user, then cause, to
		// match the two placeholders.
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
	public PerformSearchAuthorizationException(final String userId) {
		// This delegates with no cause, so a non-null user still gets MSG_NESTED with a null
		// second argument.
		this(userId, null);
	}

}
