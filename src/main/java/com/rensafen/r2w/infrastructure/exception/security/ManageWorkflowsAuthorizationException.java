package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageWorkflowsAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01048";
	private static final String MSG = "User is not authorized to manage workflows";
	private static final String MSG_NESTED = "User %s is not authorized to manage workflows: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageWorkflowsAuthorizationException(final String userId, final Throwable nestedException) {
		// MSG_NESTED is chosen only for a non-null userId. The array order of user, then cause,
		// must match its two placeholders.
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
	public ManageWorkflowsAuthorizationException(final String userId) {
		// This chains with no cause, so the ID and the template rule stay identical to the
		// two-argument form.
		this(userId, null);
	}

}
