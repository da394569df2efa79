/*
 * Database exception, code 10031, for a failed rollback on the database described by a
 * DatabaseInfo.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;
import com.rensafen.r2w.infrastructure.persistence.DatabaseInfo;

public class RollbackException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;
	public RollbackException(DatabaseInfo dbInfo, Throwable cause) {
		// dbInfo must be non-null because its name is read. A null cause drops the trailing cause
		// placeholder.
		super("10031", cause == null ? "Rollback exception with database '%s'" : "Rollback exception with database '%s': %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { dbInfo.getName(), cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
