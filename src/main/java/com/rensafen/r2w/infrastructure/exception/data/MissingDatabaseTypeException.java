/*
 * Database exception, code 10028, for an unknown numeric database type.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MissingDatabaseTypeException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public MissingDatabaseTypeException(int databaseType) {
		// Uses the same template for every value; the boxed type number fills the %d placeholder.
		super("10028", "Missing database type: %d", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { Integer.valueOf(databaseType) }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
