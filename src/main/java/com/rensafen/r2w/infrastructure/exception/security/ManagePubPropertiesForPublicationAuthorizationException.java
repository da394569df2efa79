package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManagePubPropertiesForPublicationAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01045";
	private static final String MSG = "User is not authorized to manage publication properties for publication";
	/**
	 * The second placeholder is %d, so its argument must stay an integer type; a string there
	 * would fail formatting.
	 */
	private static final String MSG_NESTED = "User %s is not authorized to manage publication properties for publication %d: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param pubId The denied publication ID.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManagePubPropertiesForPublicationAuthorizationException(
			final String userId,
			final int pubId,
			final Throwable nestedException) {
		// The argument order of user, pubId, then cause matches %s, %d and %s. The int pubId is
		// autoboxed into the array. A null userId drops to MSG, which omits pubId and the cause.
		super(
				ID,
				userId == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(userId, pubId, nestedException),
				nestedException);
	}

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param pubId The denied publication ID.
	 */
	public ManagePubPropertiesForPublicationAuthorizationException(final String userId, final int pubId) {
		// This delegates with a null cause, so the final %s of MSG_NESTED receives null when a
		// user is given.
		this(userId, pubId, null);
	}

}
