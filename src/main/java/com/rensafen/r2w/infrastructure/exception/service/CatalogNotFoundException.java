/*
 * Reports a missing catalog under code 03013, by id or by name, extending R2WException directly
 * rather than ServiceException.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WException;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CatalogNotFoundException extends R2WException {
	private static final long serialVersionUID = 0L;

	public CatalogNotFoundException(int catalogId) {
		// The id is concatenated into the text, so this message has no placeholder even though the
		// id is still passed as data. The name form uses a %s template instead.
		super("03013", "Catalog with ID: \"" + catalogId + "\" does not exist.",
				convertObjectsToObjectArray(catalogId));
	}

	public CatalogNotFoundException(String catalogName) {
		super("03013", "Catalog does not exist: Name=%s", convertObjectsToObjectArray(catalogName));
	}

}
