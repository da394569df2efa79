package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when same password is used.
 * 
 * @see PasswordException
 */
public class PasswordSameException extends PasswordException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PasswordSameException constructor.
	 * 
	 * @param cause -
	 *            the exception that caused this exception
	 */
	public PasswordSameException(Throwable cause) {
		// With a cause, the message gets ": %s" appended and the cause fills that placeholder.
		super("05121", cause == null ? "The same password is not allowed" : "The same password is not allowed: %s",
				R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PasswordSameException constructor.
	 * 
	 */
	public PasswordSameException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
