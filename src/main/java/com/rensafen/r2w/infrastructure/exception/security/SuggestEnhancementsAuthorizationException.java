package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class SuggestEnhancementsAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01061";
	private static final String MSG = "User is not authorized to suggest enhancements";
	private static final String MSG_NESTED = "User %s is not authorized to suggest enhancements: %s";

	/**
	 * Constructor.
	 * 
	 * @param userId The system user ID making the request.
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public SuggestEnhancementsAuthorizationException(final String userId, final Throwable nestedException) {
		// The template is selected by userId. The argument order of user, then cause, must match
		// MSG_NESTED's placeholders.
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
	public SuggestEnhancementsAuthorizationException(final String userId) {
		// This chains with a null cause, so both constructors share one ID and one message rule.
		this(userId, null);
	}

}
