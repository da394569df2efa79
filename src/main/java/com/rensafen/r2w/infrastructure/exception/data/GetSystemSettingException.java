/*
 * Database exception, code 10020, for a failure while reading one system setting, named by its
 * key.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class GetSystemSettingException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public GetSystemSettingException(String systemSettingKey, Throwable cause) {
		// A null cause keeps only the key placeholder. Otherwise the data lists the key and then
		// the cause, in placeholder order.
		super("10020", cause == null ? "Exception while getting system setting '%s'" : "Exception while getting system setting '%s': %s", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { systemSettingKey, cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
