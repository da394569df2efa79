package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when publish exception has occurred.
 */
public class PublishException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PublishException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public PublishException(Throwable cause) {
		// The code "05126" comes between the publish-event code (05125) and the publishing-service
		// code (05127).
		super("05126", cause == null ? "A publish exception has occurred"
				: "A publish exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PublishException constructor.
	 */
	public PublishException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
