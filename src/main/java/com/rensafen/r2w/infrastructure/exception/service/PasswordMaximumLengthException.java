package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when maximum password length exception has occurred.
 * 
 * @see PasswordException
 */
public class PasswordMaximumLengthException extends PasswordException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PasswordMaximumLengthException constructor.
	 * 
	 * @param cause -
	 *            the exception that caused this exception
	 */
	public PasswordMaximumLengthException(Throwable cause) {
		// With a cause, the message ends with ": %s", and the cause fills that placeholder.
		super("05118", cause == null ? "A maximum password length exception has occurred"
				: "A maximum password length exception has occurred: %s",
				R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PasswordMaximumLengthException constructor.
	 * 
	 */
	public PasswordMaximumLengthException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
