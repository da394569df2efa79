/*
 * Reports, under code 01016, that a user lacks create-folder authorization.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class CreateFolderAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * The username chooses the template, and username and cause are stored in that order to match
	 * its two %s slots.
	 */
	public CreateFolderAuthorizationException(String username, Throwable cause) {
		
		super("01016",
			  username == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(username, cause),
			  cause);
	}
	
	/**
	 * Leaves the cause null but keeps the two-slot template when the username is non-null.
	 */
	public CreateFolderAuthorizationException(String username) {
		this(username, null);
	}

	private static final String DEFAULT_MESSAGE = "User does not have create folder authorization";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "User %s does not have create folder authorization: %s";

}
