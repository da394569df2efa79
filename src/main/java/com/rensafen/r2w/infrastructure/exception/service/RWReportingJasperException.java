package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when reporting exception has occurred.
 */
public class RWReportingJasperException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWReportingJasperException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWReportingJasperException(Throwable cause) {
		// The message text is the same as RWReportingException's, so only the code "05140" tells
		// the two apart.
		super("05140", cause == null ? "A reporting exception has occurred"
				: "A reporting exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RWReportingJasperException constructor.
	 */
	public RWReportingJasperException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
