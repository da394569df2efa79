package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when retrieve scheduled job exception has occurred.
 */
public class RetrieveScheduledJobException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RetrieveScheduledJobException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RetrieveScheduledJobException(Throwable cause) {
		// With a cause, the message ends with ": %s", and the cause fills it.
		super("05131", cause == null ? "A retrieve scheduled job exception has occurred"
				: "A retrieve scheduled job exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RetrieveScheduledJobException constructor.
	 */
	public RetrieveScheduledJobException() {
		// With only one constructor that takes an argument, a plain null resolves to the Throwable
		// constructor.
		this(null);
	}

}
