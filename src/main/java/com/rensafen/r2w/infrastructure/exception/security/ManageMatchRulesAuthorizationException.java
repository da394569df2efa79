package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageMatchRulesAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01040";
	private static final String MSG = "User is not authorized to manage match rules";
	private static final String MSG_NESTED = "User %s is not authorized to manage match rules: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageMatchRulesAuthorizationException(final String userId, final Throwable nestedException) {
		// The template depends on userId only. The array order of user, then cause, must match the
		// two %s slots in MSG_NESTED.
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
	public ManageMatchRulesAuthorizationException(final String userId) {
		// This chains with a null cause. MSG_NESTED is still used for a non-null user, and its
		// second slot gets null.
		this(userId, null);
	}

}
