package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageWorkAreaAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01047";
	private static final String MSG = "User is not authorized to manage work area";
	private static final String MSG_NESTED = "User %s is not authorized to manage work area: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageWorkAreaAuthorizationException(final String userId, final Throwable nestedException) {
		// A null userId selects MSG even when a cause is supplied. Otherwise user and cause are
		// passed in placeholder order.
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
	public ManageWorkAreaAuthorizationException(final String userId) {
		// This delegates with a null cause, so MSG_NESTED's second slot is null whenever a user is
		// given.
		this(userId, null);
	}

}
