/*
 * Reports authentication failures under code 01004, as a subclass of AuthorizationException.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class AuthenticationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;
	
	public AuthenticationException(Throwable cause) {
		super("01004",
				  cause == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
				  R2WExceptionUtil.convertObjectsToObjectArray(cause),
				  cause);
	}
	
	/**
	 * The message argument only chooses the template and becomes the first data value, ahead of
	 * the cause; it never replaces the template text.
	 */
	public AuthenticationException(String message, Throwable cause) {
		super("01004",
			  message == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(message, cause),
			  cause);
	}
	
	public AuthenticationException() {
		// null resolves to the Throwable constructor, the only one-argument one, which gives the
		// plain message.
		this(null);
	}

	private static final String DEFAULT_MESSAGE = "Authentication exception";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "Authentication exception: %s";
	
}
