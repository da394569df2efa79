package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when submit job exception has occurred.
 */
public class RWSubmitJobException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWSubmitJobException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWSubmitJobException(Throwable cause) {
		// With a cause, the message ends with ": %s", and the cause fills it.
		super("05144", cause == null ? "A submit job exception has occurred"
				: "A submit job exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RWSubmitJobException constructor.
	 */
	public RWSubmitJobException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
