/*
 * Reports, under code 01034, that a user may not manage catalog configuration, with or without an
 * underlying cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageCatalogConfigurationAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * A null username gives the plain message even when a cause is present; otherwise username and
	 * cause are stored in that order for the two %s slots.
	 */
	public ManageCatalogConfigurationAuthorizationException(String username, Throwable cause) {
		
		super("01034",
			  username == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(username, cause),
			  cause);
	}
	
	/**
	 * Delegates with a null cause.
	 */
	public ManageCatalogConfigurationAuthorizationException(String username) {
		this(username, null);
	}

	private static final String DEFAULT_MESSAGE = "User is not authorized to manage catalog configuration";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "User %s is not authorized to manage catalog configuration: %s";

}
