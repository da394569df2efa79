/*
 * Reports an invalid catalog name under code 01008 with no cause. A non-null name picks the quoted
 * template and is stored as its one data value.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class CatalogNameInvalidException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public CatalogNameInvalidException(String catalogName) {
		
		super("01008",
				  catalogName == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
				  R2WExceptionUtil.convertObjectsToObjectArray(catalogName),
				  null);
	}

	private static final String DEFAULT_MESSAGE = "The catalog name is invalid.";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "The catalog name '%s' is invalid.";

}
