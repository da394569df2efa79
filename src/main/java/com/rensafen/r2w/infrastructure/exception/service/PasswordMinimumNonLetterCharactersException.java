package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when password minimum non letter characters exception has occurred.
 * 
 * @see PasswordException
 */
public class PasswordMinimumNonLetterCharactersException extends PasswordException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PasswordMinimumNonLetterCharactersException constructor.
	 * 
	 * @param cause -
	 *            the exception that caused this exception
	 */
	public PasswordMinimumNonLetterCharactersException(Throwable cause) {
		// The code "05120" sits between the maximum length code (05118) and the same-password code
		// (05121).
		super("05120", cause == null ? "A password minimum non letter characters exception has occurred"
				: "A password minimum non letter characters exception has occurred: %s",
				R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PasswordMinimumNonLetterCharactersException constructor.
	 * 
	 */
	public PasswordMinimumNonLetterCharactersException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
