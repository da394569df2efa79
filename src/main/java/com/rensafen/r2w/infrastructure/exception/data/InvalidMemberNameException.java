/*
 * Database exception, code 10023, for a member name that is rejected.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidMemberNameException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public InvalidMemberNameException(String memberName) {
		// A null name selects the generic message; otherwise the name fills the %s placeholder.
		super("10023", memberName == null ? "Invalid member name" : "Invalid member name: %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { memberName }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
