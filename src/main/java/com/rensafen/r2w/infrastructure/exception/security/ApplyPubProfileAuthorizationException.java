/*
 * Signals, under code 01010, that a user may not apply publication profiles. A null username picks
 * the plain message. Any other value picks the template with two %s slots, which line up with the
 * username and the cause passed as exception data.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ApplyPubProfileAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public ApplyPubProfileAuthorizationException(String username, Throwable cause) {
		
		super("01010",
			  username == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(username, cause),
			  cause);
	}
	
	public ApplyPubProfileAuthorizationException(String username) {
		this(username, null);
	}

	private static final String DEFAULT_MESSAGE = "User is not authorized to apply publication profiles";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "User %s is not authorized to apply publication profiles: %s";

}
