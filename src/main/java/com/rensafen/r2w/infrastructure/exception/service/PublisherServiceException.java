package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when publisher service exception has occurred.
 */
public class PublisherServiceException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PublisherServiceException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public PublisherServiceException(Throwable cause) {
		super("05124", cause == null ? "A publisher service exception has occurred"
				: "A publisher service exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PublisherServiceException constructor.
	 * 
	 */
	public PublisherServiceException() {
		this( (Throwable)null);
	}

	/**
	 * PublisherServiceException constructor.
	 * 
	 * @param detail -
	 *            additional information
	 */
	public PublisherServiceException(String detail) {
		// The detail is joined into the message text instead of being passed as a format argument,
		// and the six-digit code "051241" is used. A null detail shows up as "null".
		super("051241", "A publisher service exception has occurred: " + detail, null);
	}

}
