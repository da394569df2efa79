package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when minimum password length exception has occurred.
 * 
 * @see PasswordException
 */
public class PasswordMinimumLengthException extends PasswordException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PasswordMinimumLengthException constructor.
	 * 
	 * @param cause -
	 *            the exception that caused this exception
	 */
	public PasswordMinimumLengthException(Throwable cause) {
		// With no cause, a message without a placeholder is chosen, so the argument array does not
		// need to fill anything.
		super("05119", cause == null ? "A minimum password length exception has occurred"
				: "A minimum password length exception has occurred: %s",
				R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PasswordMinimumLengthException constructor.
	 * 
	 */
	public PasswordMinimumLengthException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
