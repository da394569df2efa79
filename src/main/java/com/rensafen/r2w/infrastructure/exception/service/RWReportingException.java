package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when reporting exception has occurred.
 */
public class RWReportingException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWReportingException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWReportingException(Throwable cause) {
		// The code is "05138". RWReportingJasperException uses the same message text with a
		// different code.
		super("05138", cause == null ? "A reporting exception has occurred"
				: "A reporting exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RWReportingException constructor.
	 */
	public RWReportingException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
