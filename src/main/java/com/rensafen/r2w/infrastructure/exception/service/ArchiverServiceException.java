package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class ArchiverServiceException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * Creates an ArchiverServiceException with throwable argument that causes this exception.
	 * @param 	cause
	 * 		the throwable object that will be used in this exception class.
	 */
	public ArchiverServiceException(final Throwable cause) {
		// Code 05008. With a cause, the cause fills "%s" and is chained; with none, the message
		// has no placeholder.
		super("05008",
				null == cause ? "An archiver service exception has occurred" : "An archiver service exception has occurred: %s",
						convertObjectsToObjectArray(cause), cause);

	}
}
