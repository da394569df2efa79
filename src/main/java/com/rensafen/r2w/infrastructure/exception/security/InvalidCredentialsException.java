/*
 * Reports rejected login credentials with no cause, under one of two codes.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

import org.apache.commons.lang.StringUtils;

public class InvalidCredentialsException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public InvalidCredentialsException(String userId) {
		
		// isBlank sends null, empty and whitespace-only IDs to the plain message; the code stays
		// 01024 either way.
		super("01024",
			  StringUtils.isBlank(userId) ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(userId),
			  null);
	}

	public InvalidCredentialsException() {
		// Uses a separate code, 01025, and a generic message; the parent stores the null cause as
		// the data.
		super("01025", 
        		DEFAULT_EMPTY_USERID_MESSAGE, 
        		(Throwable)null);
	}
	
	private static final String DEFAULT_MESSAGE = "User ID and/or password invalid.  Please try again.";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "User ID \"%s\" and/or password invalid.  Please try again.";
	private static final String DEFAULT_EMPTY_USERID_MESSAGE = "Invalid credentials exception.";

}
