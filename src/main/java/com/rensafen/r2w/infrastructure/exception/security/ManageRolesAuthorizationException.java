package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageRolesAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01046";
	private static final String MSG = "User is not authorized to manage roles";
	private static final String MSG_NESTED = "User %s is not authorized to manage roles: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageRolesAuthorizationException(final String userId, final Throwable nestedException) {
		// The template is chosen on userId only. The arguments fill MSG_NESTED's two %s slots in
		// the order user, then cause.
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
	public ManageRolesAuthorizationException(final String userId) {
		// This chains with no cause, keeping the shared ID and the same userId-based message
		// choice.
		this(userId, null);
	}

}
