/*
 * Reports, under code 01028, that a user may not manage all catalogs. No user is recorded, and the
 * cause alone picks the message; when present it is both the chained cause and the single data
 * value for the template's %s.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageAllCatalogsAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public ManageAllCatalogsAuthorizationException(Throwable cause) {
		
		super("01028",
			  cause == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(cause),
			  cause);
	}

	private static final String DEFAULT_MESSAGE = "User is not authorized to manage all catalogs";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "User is not authorized to manage all catalogs: %s";

}
