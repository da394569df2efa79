package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when password validation has occurred.
 * 
 * @see PasswordException
 */
public class PasswordValidationException extends PasswordException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PasswordValidationException constructor.
	 * 
	 * @param cause -
	 *            the exception that caused this exception
	 */
	public PasswordValidationException(Throwable cause) {
		// The cause fills the %s only when it is non-null. When it is null, a message without a
		// placeholder is used.
		super("05122", cause == null ? "A password validation exception has occurred"
				: "A password validation exception has occurred: %s",
				R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PasswordValidationException constructor.
	 * 
	 */
	public PasswordValidationException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
