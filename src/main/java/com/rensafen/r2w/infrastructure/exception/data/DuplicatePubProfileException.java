/*
 * Database exception, code 10018, for a publication profile that already exists.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicatePubProfileException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicatePubProfileException(String pubProfileName) {
		// A null profile name selects the generic message; otherwise the name fills the %s
		// placeholder.
		super("10018", pubProfileName == null ? "Publication profile already exists" : "Publication profile %s already exists.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { pubProfileName }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
