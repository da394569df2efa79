/*
 * Database exception, code 10033, wrapping an SQL failure.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class RWDBSQLException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public RWDBSQLException(Throwable cause) {
		// A null cause picks the bare message. An SQLException cause is converted in the data by
		// RWDBException.
		super("10033", cause == null ? "SQL Exception"  :"SQL Exception: %s" , R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}


}
