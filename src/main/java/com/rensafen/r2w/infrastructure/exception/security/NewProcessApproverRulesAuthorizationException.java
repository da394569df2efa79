/*
 * Defines the authorization failure raised when approver rules cannot be processed, with error ID
 * 01052. A supplied cause selects the template with a placeholder. That cause is passed both as
 * the message argument and as the chained cause, while the no-argument form delegates with null.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NewProcessApproverRulesAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01052";
	private static final String MSG = "Process approver rules authorization exception";
	private static final String MSG_NESTED = "Process approver rules authorization exception: %s";

	/**
	 * Constructor.
	 * 
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public NewProcessApproverRulesAuthorizationException(final Throwable nestedException) {
		super(
				ID,
				nestedException == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(nestedException),
				nestedException);
	}

	/**
	 * Constructor.
	 */
	public NewProcessApproverRulesAuthorizationException() {
		// The cast resolves the call to the Throwable constructor, so the plain message is chosen
		// and nothing is chained.
		this((Throwable)null);
	}

}
