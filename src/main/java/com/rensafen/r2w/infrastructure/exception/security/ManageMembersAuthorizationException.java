package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageMembersAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01041";
	private static final String MSG = "User is not authorized to manage members";
	private static final String MSG_NESTED = "User %s is not authorized to manage members: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageMembersAuthorizationException(final String userId, final Throwable nestedException) {
		// A null userId gives MSG regardless of the cause. Otherwise the user and cause fill
		// MSG_NESTED's two placeholders in order.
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
	public ManageMembersAuthorizationException(final String userId) {
		// This delegates with no cause, keeping one ID and one message rule for both constructors.
		this(userId, null);
	}

}
