package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class PublishContentAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01057";
	private static final String MSG = "User is not authorized to publish content";
	private static final String MSG_NESTED = "User %s is not authorized to publish content: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public PublishContentAuthorizationException(final String userId, final Throwable nestedException) {
		// The template depends on userId only. The arguments follow placeholder order: user, then
		// cause.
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
	public PublishContentAuthorizationException(final String userId) {
		// The cast names the Throwable overload explicitly, passing a null cause.
		this(userId, (Throwable)null);
	}

}
