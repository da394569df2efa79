/*
 * Reports, under code 01007 and without a cause, that a catalog was invalid when the user tried to
 * log in.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class CatalogInvalidException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public CatalogInvalidException(String catalogName) {
		
		// Only a null catalogName gets the plain message; an empty string still selects the
		// template that names the catalog.
		super("01007",
			  catalogName == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(catalogName),
			  null);
	}
	
	private static final String DEFAULT_MESSAGE = "An invalid catalog exception occurred when the user attempted to log into the catalog.";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "An invalid catalog exception occurred when user attempted to log into catalog %s.";

}
