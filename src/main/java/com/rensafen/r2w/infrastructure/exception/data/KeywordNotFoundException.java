/*
 * Database exception, code 10025, for a keyword that was not found.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class KeywordNotFoundException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public KeywordNotFoundException(String keyword) {
		// A null keyword selects the generic message; otherwise the keyword fills the %s
		// placeholder.
		super("10025", keyword == null ? "Keyword not found" : "Keyword %s not found", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { keyword }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
