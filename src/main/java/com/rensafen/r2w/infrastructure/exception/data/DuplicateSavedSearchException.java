/*
 * Database exception, code 10019, for a saved search that already exists.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicateSavedSearchException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicateSavedSearchException(String savedSearchName) {
		// A null saved-search name selects the generic message; otherwise the name fills the %s
		// placeholder.
		super("10019", savedSearchName == null ? "Saved search already exists" : "Saved search %s already exists.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { savedSearchName }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
