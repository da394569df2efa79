package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageContentAccessAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01038";
	private static final String MSG = "User is not authorized or has insufficient permission to manage content access";
	private static final String MSG_NESTED = "User %s is not authorized or has insufficient permission to manage content access: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageContentAccessAuthorizationException(final String userId, final Throwable nestedException) {
		// A null userId selects MSG, so the nested exception is still chained but not named in the
		// text. Arguments must stay in the order user, then cause, to match MSG_NESTED.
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
	public ManageContentAccessAuthorizationException(final String userId) {
		// This delegates with a null cause, so the second placeholder of MSG_NESTED receives null
		// whenever a user is given.
		this(userId, null);
	}

}
