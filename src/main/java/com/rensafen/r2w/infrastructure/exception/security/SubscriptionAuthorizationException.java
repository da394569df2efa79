/*
 * Defines the subscription authorization failure, with error ID 01060. Whether a cause is present
 * decides which template is used. The cause serves as both the message argument and the chained
 * cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class SubscriptionAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01060";
	private static final String MSG = "A Subscription exception has occurred";
	private static final String MSG_NESTED = "A Subscription exception has occurred: %s";

	/**
	 * Constructor.
	 * 
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public SubscriptionAuthorizationException(final Throwable nestedException) {
		super(
				ID,
				nestedException == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(nestedException),
				nestedException);
	}

	/**
	 * Constructor.
	 */
	public SubscriptionAuthorizationException() {
		// The cast routes the call to the Throwable constructor, which yields the plain message
		// with no chained cause.
		this((Throwable)null);
	}

}
