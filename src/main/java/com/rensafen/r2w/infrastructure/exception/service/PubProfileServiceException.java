package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when pub profile service exception has occurred.
 */
public class PubProfileServiceException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * PubProfileServiceException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public PubProfileServiceException(Throwable cause) {
		// The code "05128" picks this exception out among the publishing-related service
		// exceptions, which use 05123–05128.
		super("05128", cause == null ? "A pub profile service exception has occurred"
				: "A pub profile service exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * PubProfileServiceException constructor.
	 * 
	 */
	public PubProfileServiceException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
