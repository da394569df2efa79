package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when publish event exception has occurred.
 */
public class PublishEventException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PublishEventException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public PublishEventException(Throwable cause) {
		// The code is "05125", and the message says "publication event" even though the class is
		// named for publish events.
		super(
			"05125", cause == null ? "A publication event exception has occurred"
					: "A publication event exception has occurred: %s", R2WExceptionUtil
					.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PublishEventException constructor.
	 */
	public PublishEventException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
