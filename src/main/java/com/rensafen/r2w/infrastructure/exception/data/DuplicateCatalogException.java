/*
 * Database exception, code 10008, for a catalog that already exists.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicateCatalogException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicateCatalogException(String catalog) {
		// A null catalog name picks the generic message; any other value fills the %s placeholder.
		super("10008", catalog == null ? "Catalog already exists" : "Catalog %s already exists.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { catalog }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
