package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Generic Password exception
 * 
 * Throw this exception when generic Password exception has occurred.
 */
public class PasswordException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PasswordException constructor.
	 * 
	 * @param cause -
	 *            the exception that caused this exception
	 */
	protected PasswordException(String errorCode, String message, Object[] newExceptionData, Throwable cause)
	{
		// A null error code falls back to "06000" and a null message falls back to the generic
		// service text. This lets the public constructors pass null for both.
		super(errorCode == null ? "06000" : errorCode, message == null ? "A service exception has occurred: '%s'"
				: message, newExceptionData, cause);
	}

	public PasswordException(Throwable cause) {
		// When there is no cause, the default message still contains '%s', with the array built
		// from the null cause as its argument.
		this(null, null, R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PasswordException constructor.
	 * 
	 */
	public PasswordException() {
		// The cast chooses this class's Throwable constructor over the protected four-argument
		// one.
		this( (Throwable)null);
	}
}
