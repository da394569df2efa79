package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManagePubEventsAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01043";
	private static final String MSG = "User is not authorized to manage publication events";
	private static final String MSG_NESTED = "User %s is not authorized to manage publication events: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManagePubEventsAuthorizationException(final String userId, final Throwable nestedException) {
		// MSG_NESTED is used only for a non-null userId. The arguments must stay as user, then
		// cause, to match its two %s slots.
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
	public ManagePubEventsAuthorizationException(final String userId) {
		// This delegates with a null cause, so both constructors share the same ID and the same
		// template selection.
		this(userId, null);
	}

}
