/*
 * Database exception, code 10005, for a database that is already in use; it never carries a cause.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DatabaseAlreadyInUseException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DatabaseAlreadyInUseException(String databaseDescription) {
		// A null description selects the generic message. Otherwise the description fills the
		// single %s placeholder.
		super("10005", databaseDescription == null ? "Database is already in use" : "Database '%s' is already in use", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { databaseDescription }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
