/*
 * Defines the authorization failure for a user who is denied moving content, with error ID 01050.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MoveContentAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01050";
	private static final String MSG = "User is not authorized to move content";
	/**
	 * This template has only a user ID placeholder because the constructor never chains a cause. A
	 * null user ID selects the plain message instead.
	 */
	private static final String MSG_NESTED = "User %s is not authorized to move content";

	public MoveContentAuthorizationException(final String userId) {
		super(
				ID,
				userId == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(userId),
				null);
	}

}
