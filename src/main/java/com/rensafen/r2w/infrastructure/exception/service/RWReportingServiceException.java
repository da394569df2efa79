package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when reporting service exception has occurred.
 */
public class RWReportingServiceException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWReportingServiceException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWReportingServiceException(Throwable cause) {
		// The code "05142" comes before the SQL exception's code "05143".
		super("05142", cause == null ? "A reporting service exception has occurred"
				: "A reporting service exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RWReportingServiceException constructor.
	 * 
	 */
	public RWReportingServiceException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
