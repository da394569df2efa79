/*
 * Database exception, code 10027, for a cache that is not available for a cache manager id.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MissingCacheException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public MissingCacheException(String cacheManagerId) {
		// A null id selects the message without a placeholder; otherwise the id fills %s.
		super("10027", cacheManagerId == null ? "Missing cache exception" : "Missing cache exception: %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { cacheManagerId }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
