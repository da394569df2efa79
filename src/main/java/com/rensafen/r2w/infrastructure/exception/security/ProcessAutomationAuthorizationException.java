package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ProcessAutomationAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01055";
	private static final String MSG = "User is not authorized to process automation";
	private static final String MSG_NESTED = "User %s is not authorized to process automation: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ProcessAutomationAuthorizationException(final String userId, final Throwable nestedException) {
		// A null userId gives MSG regardless of the cause. Otherwise user and cause fill the two
		// placeholders in order.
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
	public ProcessAutomationAuthorizationException(final String userId) {
		// This delegates with no cause, so MSG_NESTED's second slot becomes null when a user is
		// given.
		this(userId, null);
	}

}
