package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageKeywordAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01039";
	private static final String MSG = "User not authorized to manage keywords";
	private static final String MSG_NESTED = "User %s is not authorized to manage keywords: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId the system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public ManageKeywordAuthorizationException(final String userId, final Throwable nestedException) {
		// MSG_NESTED is chosen only when userId is non-null. Its two placeholders take userId and
		// nestedException in that order, so swapping the arguments would mislabel the message.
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
	public ManageKeywordAuthorizationException(final String userId) {
		// This delegates with no cause, so the same ID and the same userId-based template choice
		// apply as in the two-argument form.
		this(userId, null);
	}

}
