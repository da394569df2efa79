/*
 * LDAP service failure with the shared code 05027, built either from a caller's ready-made message
 * or by wrapping a cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LdapServiceException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;
	private static final String ERROR_CODE = "05027";
	
	/**
	 * The message is passed as is, with no format data and no cause.
	 */
	public LdapServiceException(String msg) {
		super(ERROR_CODE, msg, null);
	}

	public LdapServiceException(Throwable e) {
		super(ERROR_CODE, (e == null ? "An LDAP service exception has occurred" : "An LDAP service exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

}
