/*
 * Reports an invalid catalog display name under code 01006, with no cause. A null name selects the
 * plain message; otherwise the name is the only data value, matching the single %s in the quoted
 * template.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class CatalogDisplayNameInvalidException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public CatalogDisplayNameInvalidException(String catalogName) {
		
		super("01006",
				  catalogName == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
				  R2WExceptionUtil.convertObjectsToObjectArray(catalogName),
				  null);
	}

	private static final String DEFAULT_MESSAGE = "The catalog display name is invalid.";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "The catalog display name '%s' is invalid.";

}
