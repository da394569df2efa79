/*
 * Database exception, code 10004, for problems with the control database.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ControlDataException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public ControlDataException(Throwable cause) {
		// A null cause selects the template that has no placeholder.
		super("10004", cause == null ? "Exception with control database." : "Exception with control database: %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Passes a null cause, so the message is the fixed sentence.
	 */
	public ControlDataException() {
		this((Throwable) null);
	}
}
