package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when publishing service exception has occurred.
 */
public class PublishingServiceException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PublishingServiceException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public PublishingServiceException(Throwable cause) {
		super("05127", cause == null ? "A publishing service exception has occurred"
				: "A publishing service exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PublishingServiceException constructor.
	 */
	public PublishingServiceException() {
		this( (Throwable)null);
	}

	/**
	 * PublishingServiceException constructor.
	 * 
	 * @param detail -
	 *            additional information
	 */
	public PublishingServiceException(String detail) {
		// The detail is joined into the message and the code "051271" is used. The message text
		// matches the publisher exception's text, not "publishing".
		super("051271", "A publisher service exception has occurred: " + detail, null);
	}

}
