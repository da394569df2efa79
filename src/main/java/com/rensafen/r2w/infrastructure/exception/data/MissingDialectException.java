/*
 * Database exception, code 10029, for a control database with no dialect set.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MissingDialectException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public MissingDialectException() {
		// The message has no placeholder, so the data array is built from no values.
		super("10029", "Missing dialect on control database", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] {}), null); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
