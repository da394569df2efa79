/*
 * Database exception, code 10022, for an invalid attribute, with or without a cause.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidAttributeException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public InvalidAttributeException(Throwable cause) {
		// A null cause selects the template without a placeholder; otherwise the cause fills %s.
		super("10022", cause == null ? "Invalid attribute exception" : "Invalid attribute exception: %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Delegates with a null cause, so only the fixed sentence is used.
	 */
	public InvalidAttributeException() {
		this((Throwable) null);
	}

}
