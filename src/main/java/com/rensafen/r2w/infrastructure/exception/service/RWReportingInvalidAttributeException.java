package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when reporting invalid attribute exception has occurred.
 */
public class RWReportingInvalidAttributeException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWReportingInvalidAttributeException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWReportingInvalidAttributeException(Throwable cause) {
		// With a cause, the message ends with ": %s", and the cause fills it.
		super(
			"05139", cause == null ? "An invalid reporting attribute exception has occurred"
					: "An invalid reporting attribute exception has occurred: %s", R2WExceptionUtil
					.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RWReportingInvalidAttributeException constructor.
	 */
	public RWReportingInvalidAttributeException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
