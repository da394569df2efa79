/*
 * Reports, under code 01009 and with no cause, a login attempt made without a catalog. The
 * argument is a user ID, not a catalog name: when non-null it picks the template ending in that
 * user and is its only data value.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class CatalogNotSpecifiedException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public CatalogNotSpecifiedException(String userid) {
		
		super("01009",
				  userid == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
				  R2WExceptionUtil.convertObjectsToObjectArray(userid),
				  null);
	}

	private static final String DEFAULT_MESSAGE = "A catalog was not specified during the login attempt.";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "A catalog was not specified during the login attempt for user: %s";

}
