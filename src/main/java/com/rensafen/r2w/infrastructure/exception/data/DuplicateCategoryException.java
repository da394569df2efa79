/*
 * Database exception, code 10009, for a category that already exists.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicateCategoryException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicateCategoryException(String category) {
		// A null category name picks the generic message; otherwise the name fills the %s
		// placeholder.
		super("10009", category == null ? "Category already exists" : "Category %s already exists.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { category }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
