package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when reporting persistence exception has occurred.
 */
public class RWReportingPersistenceException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWReportingPersistenceException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWReportingPersistenceException(Throwable cause) {
		// The code is "05141". The SQL exception uses 05143 and the service exception uses 05142,
		// so the codes do not follow the order of the class names.
		super("05141", cause == null ? "A reporting persistence exception has occurred"
				: "A reporting persistence exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RWReportingPersistenceException constructor.
	 */
	public RWReportingPersistenceException() {
		// The cast is needed so the call resolves to the Throwable constructor.
		this( (Throwable)null);
	}

}
