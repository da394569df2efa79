package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class SavedSearchAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01059";
	private static final String MSG = "User is not authorized to saved search";
	private static final String MSG_NESTED = "User %s is not authorized to saved search: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public SavedSearchAuthorizationException(final String userId, final Throwable nestedException) {
		// MSG_NESTED is chosen only when userId is non-null. Its two %s slots take the user and
		// then the cause.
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
	public SavedSearchAuthorizationException(final String userId) {
		// This delegates with no cause, so the shared ID applies and the second placeholder is
		// null when a user is given.
		this(userId, null);
	}

}
