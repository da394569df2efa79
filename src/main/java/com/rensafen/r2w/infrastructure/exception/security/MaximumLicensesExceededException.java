/*
 * Defines the authorization failure raised when the number of concurrent users is over the limit,
 * with error ID 01049.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MaximumLicensesExceededException extends AuthorizationException {
	private static final long serialVersionUID = 8635804905541326174L;

	private static final String ID = "01049";
	/**
	 * The %s is filled from R2WExceptionUtil.getOEMSupport(), which is passed as the message
	 * arguments; no cause is chained.
	 */
	private static final String MSG = "The maximum number of concurrent users has been exceeded. Please contact %s";

	/**
	 * Constructor.
	 */
	public MaximumLicensesExceededException() {
		super(
				ID,
				MSG,
				R2WExceptionUtil.getOEMSupport(),
				null);
	}

}
