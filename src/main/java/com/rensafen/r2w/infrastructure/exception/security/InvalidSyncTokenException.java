/*
 * Reports an invalid sync authentication token with no cause; both constructors use code 01086.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidSyncTokenException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public InvalidSyncTokenException(String authToken) {
		
		// Unlike the credentials check, only a null token gets the plain message; an empty token
		// still picks the quoted template.
		super("01086",
			  authToken == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(authToken),
			  null);
	}

	public InvalidSyncTokenException() {
		// The no-argument form carries a generic message, and the null cause becomes the sole data
		// value.
		super("01086", 
        		DEFAULT_EMPTY_TOKEN_MESSAGE, 
        		(Throwable)null);
	}
	
	private static final String DEFAULT_MESSAGE = "Sync authentication token invalid.  Please try again.";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "Sync authentication token '%s' invalid.  Please try again.";
	private static final String DEFAULT_EMPTY_TOKEN_MESSAGE = "Invalid sync authentication token exception.";

}
