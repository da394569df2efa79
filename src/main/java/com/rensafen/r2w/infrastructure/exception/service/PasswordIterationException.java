package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when (Password Iteration) exception has occurred.
 * 
 * @see PasswordException
 */
public class PasswordIterationException extends PasswordException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PasswordIterationException constructor.
	 * 
	 * @param cause -
	 *            the exception that caused this exception
	 */
	public PasswordIterationException(Throwable cause) {
		// The code "05200" is outside the 05116–05122 range that the sibling password exceptions
		// use.
		super("05200", cause == null ? "A password iteration exception has occurred"
				: "A password iteration exception has occurred: %s",
				R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PasswordIterationException constructor.
	 * 
	 */
	public PasswordIterationException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
