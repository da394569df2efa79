/*
 * Database exception, code 10006, for connectivity failures, with or without a cause.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DatabaseConnectivityException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DatabaseConnectivityException(Throwable cause) {
		// A null cause picks the template with no placeholder. Otherwise the cause fills the %s
		// placeholder.
		super("10006", cause == null ? "A database connectivity exception has occurred" : "A database connectivity exception has occurred: %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Delegates with a null cause, so the message has no placeholder.
	 */
	public DatabaseConnectivityException() {
		this((Throwable) null);
	}

}
