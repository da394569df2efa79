package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when approval exception has occurred.
 */
public class RWApprovalServiceException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWApprovalServiceException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWApprovalServiceException(Throwable cause) {
		super("05134", cause == null ? "An approval exception has occurred"
				: "An approval exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RWApprovalServiceException constructor.
	 */
	public RWApprovalServiceException() {
		// A plain null resolves here because the only other constructor takes no arguments.
		this(null);
	}

}
