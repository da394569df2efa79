/*
 * Base for authentication failures. The public constructor fixes code 05188 and picks the %s
 * template when a cause is given. The protected constructor lets subclasses pass their own code,
 * message, data and cause unchanged.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class AuthenticationServiceException extends ServiceException {
	private static final long serialVersionUID = 0L;

	protected AuthenticationServiceException(final String code, final String message, final Object[] newExceptionData, final Throwable cause) {
		super(code, message, newExceptionData, cause);
	}

	/**
	 * @param	cause
	 * 		the throwable object that is attached to the exception class.
	 */
	public AuthenticationServiceException(final Throwable cause) {
		super("05188", null == cause ? "An authentication service exception has occurred" : "An authentication service exception has occurred: %s",
				convertObjectsToObjectArray(cause), cause);
	}
}
