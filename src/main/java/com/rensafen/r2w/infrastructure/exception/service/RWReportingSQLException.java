package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when reporting SQL exception has occurred.
 */
public class RWReportingSQLException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWReportingSQLException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWReportingSQLException(Throwable cause) {
		// The code "05143" comes after the service exception's code "05142".
		super("05143", cause == null ? "A reporting SQL exception has occurred"
				: "A reporting SQL exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RWReportingSQLException constructor.
	 */
	public RWReportingSQLException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
