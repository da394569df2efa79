package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageCommentsAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01037";
	private static final String MSG = "User is not authorized to manage comments";
	private static final String MSG_NESTED = "User %s is not authorized to manage comments: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageCommentsAuthorizationException(final String userId, final Throwable nestedException) {
		// The message depends on userId, not the cause. The arguments follow placeholder order:
		// the user first, then the nested exception.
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
	public ManageCommentsAuthorizationException(final String userId) {
		// This delegates with a null cause, which keeps the same ID and the same template rule as
		// the two-argument form.
		this(userId, null);
	}

}
