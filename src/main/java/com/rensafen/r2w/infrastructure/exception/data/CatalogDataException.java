/*
 * Database exception for a catalog, named by catalog name (code 10001) or by numeric id (code
 * 10002).
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class CatalogDataException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public CatalogDataException(String catalogName, Throwable cause) {
		// A null cause selects the shorter template with one placeholder. Otherwise the data lists
		// the name and then the cause, in the order of the two placeholders.
		super("10001", cause == null ? "Exception with catalog database '%s'" : "Exception with catalog database '%s': %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { catalogName, cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public CatalogDataException(int catalogId, Throwable cause) {
		// The id is boxed so it can sit in the Object array against the %d placeholder.
		super("10002", cause == null ? "Exception with catalog database '%d'" : "Exception with catalog database '%d': %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { Integer.valueOf(catalogId), cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
