/*
 * Database exception, code 10012, for a folder that already exists.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicateFolderException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicateFolderException(String folder) {
		// A null folder name selects the generic message; otherwise the name fills the %s
		// placeholder.
		super("10012", folder == null ? "Folder already exists" : "Folder %s already exists.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { folder }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
