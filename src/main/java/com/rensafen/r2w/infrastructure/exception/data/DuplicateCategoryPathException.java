/*
 * Database exception, code 10010, for a category whose path already exists.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicateCategoryPathException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicateCategoryPathException(String path) {
		// A null path selects the message without a placeholder; otherwise the path fills the %s
		// placeholder.
		super("10010", path == null ? "Category with specified path already exists." : "Category with specified path %s already exists.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { path }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
