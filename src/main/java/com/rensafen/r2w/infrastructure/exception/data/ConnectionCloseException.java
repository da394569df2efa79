/*
 * Database exception, code 10003, for a failure while closing a database, named by its
 * DatabaseInfo.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;
import com.rensafen.r2w.infrastructure.persistence.DatabaseInfo;

public class ConnectionCloseException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public ConnectionCloseException(DatabaseInfo dbInfo, Throwable cause) {
		// dbInfo must be non-null because its name is read while building the data. A null cause
		// picks the template without the trailing cause placeholder.
		super("10003", cause == null ? "Exception closing database '%s'" : "Exception closing database '%s': %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { dbInfo.getName(), cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
