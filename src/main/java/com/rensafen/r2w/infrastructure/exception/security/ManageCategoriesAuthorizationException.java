package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageCategoriesAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01036";
	private static final String MSG = "User is not authorized to manage categories";
	private static final String MSG_NESTED = "User %s is not authorized to manage categories: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageCategoriesAuthorizationException(final String userId, final Throwable nestedException) {
		// The template is chosen on userId alone. With a user and no cause, the second %s is
		// filled from a null nestedException. A null user gives MSG even when a cause is passed.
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
	public ManageCategoriesAuthorizationException(final String userId) {
		// This delegates with no cause, so MSG_NESTED gets the user ID and a null second argument.
		this(userId, null);
	}

}
