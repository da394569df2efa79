package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class AuthorizationServiceException extends ServiceException {
	private static final long serialVersionUID = 0L;

	/**
	 * Lets subclasses set their own code, message, data and cause while sharing this type.
	 */
	protected AuthorizationServiceException(final String code, final String message, final Object[] newExceptionData, final Throwable cause) {
		super(code, message, newExceptionData, cause);
	}

	/**
	 * This constructor takes in a throwable object as the argument.
	 * @param	cause
	 * 		the throwable object that will be attached to this class.
	 */
	public AuthorizationServiceException(final Throwable cause) {
		// Code 05189. A null cause picks the message with no placeholder; otherwise the cause is
		// both formatted into it and chained.
		super("05189", null == cause ? "An authorization service exception has occurred" : "An authorization service exception has occurred: %s",
				convertObjectsToObjectArray(cause), cause);
	}
}
