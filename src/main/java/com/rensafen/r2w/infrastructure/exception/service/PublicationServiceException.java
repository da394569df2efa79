package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when publication service exception has occurred.
 */
public class PublicationServiceException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PublicationServiceException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public PublicationServiceException(Throwable cause) {
		// With a cause, the message ends with ": %s", and the cause fills it.
		super("05123", cause == null ? "A publication service exception has occurred"
				: "A publication service exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PublicationServiceException constructor.
	 * 
	 */
	public PublicationServiceException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
