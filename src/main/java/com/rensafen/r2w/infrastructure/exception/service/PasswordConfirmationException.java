package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when (Confirmed) Password exception has occurred.
 * 
 * @see PasswordException
 */
public class PasswordConfirmationException extends PasswordException {
	/**
	 * Every exception class in this package uses the same serialVersionUID. Changing it here
	 * breaks deserialization of instances that were serialized with the current value.
	 */
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PasswordConfirmationException constructor.
	 * 
	 * @param cause -
	 *            the exception that caused this exception
	 */
	public PasswordConfirmationException(Throwable cause) {
		// The cause is passed both as the format argument and as the chained cause. When there is
		// no cause, the message has no %s to fill.
		super("05116", cause == null ? "A password confirmation exception has occurred"
				: "A password confirmation exception has occurred: %s",
				R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PasswordConfirmationException constructor.
	 */
	public PasswordConfirmationException() {
		// The cast picks the Throwable constructor, so the call passes a null cause rather than
		// being ambiguous.
		this( (Throwable)null);
	}

}
