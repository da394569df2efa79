package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManagePubProfileAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01044";
	private static final String MSG = "User is not authorized to manage publication profiles";
	private static final String MSG_NESTED = "User %s is not authorized to manage publication profiles: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManagePubProfileAuthorizationException(final String userId, final Throwable nestedException) {
		// The choice of message rests on userId, not on the cause. The argument array order of
		// user, then cause, fills MSG_NESTED's placeholders.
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
	public ManagePubProfileAuthorizationException(final String userId) {
		// This chains with no cause, so a non-null user still selects MSG_NESTED with a null
		// second argument.
		this(userId, null);
	}

}
