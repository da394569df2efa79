/*
 * Database exception, code 10024, for an unrecognised role name.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidRoleException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public InvalidRoleException(String roleName) {
		// A null role name picks the generic message; otherwise the name fills the %s placeholder.
		super("10024", roleName == null ? "Invalid role" : "Invalid role: %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { roleName }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
