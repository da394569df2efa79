package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when (Password Duration) exception has occurred.
 * 
 * @see PasswordException
 */
public class PasswordDurationException extends PasswordException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PasswordDurationException constructor.
	 * 
	 * @param userName
	 * @param cause -
	 *            the exception that caused this exception
	 */
	public PasswordDurationException(String userName, Throwable cause) {
		// The userName is accepted but never placed in the message or the arguments. Only the
		// cause decides which text is used.
		super("05117", cause == null ? "A password duration exception has occurred"
				: "A password duration exception has occurred: %s",
				R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PasswordDurationException constructor.
	 * 
	 * @param userName
	 */
	public PasswordDurationException(String userName) {
		// The second argument goes to the Throwable parameter, so this behaves the same as passing
		// no cause.
		this(userName, null);
	}

}
