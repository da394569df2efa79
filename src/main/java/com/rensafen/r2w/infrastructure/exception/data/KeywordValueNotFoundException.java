/*
 * Database exception, code 10026, for a keyword value that was not found.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class KeywordValueNotFoundException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public KeywordValueNotFoundException(String keywordName, String keywordValue) {
		// Only a null keyword name selects the generic message. The value is listed before the
		// name because the template names the value first.
		super("10026", keywordName == null ? "Value for keyword not found" : "Value %s for keyword %s not found", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { keywordValue, keywordName }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
