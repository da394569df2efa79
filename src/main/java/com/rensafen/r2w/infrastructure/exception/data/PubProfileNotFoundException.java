/*
 * Database exception, code 10030, for a publication profile that cannot be found.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class PubProfileNotFoundException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public PubProfileNotFoundException(String pubProfileName) {
		// A null profile name selects the generic message; otherwise the name fills the %s
		// placeholder.
		super("10030", pubProfileName == null ? "Publication profile not found" : "Publication profile %s not found.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { pubProfileName }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
