/*
 * Defines the authorization failure for a user who is denied publishing, with error ID 01056.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class PublishAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01056";
	private static final String MSG = "User not authorized to publish";
	/**
	 * This template carries only the user ID because no cause is ever chained. Passing a null user
	 * ID falls back to the plain message.
	 */
	private static final String MSG_NESTED = "User %s is not authorized to publish";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 */
	public PublishAuthorizationException(final String userId) {
		super(
				ID,
				userId == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(userId),
				null);
	}

}
