/*
 * Defines an exception with the fixed code 10036 and a fixed message. It is built with an empty
 * exception data array and no cause.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class SearchIDCantBeModifiedException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public SearchIDCantBeModifiedException() {
		super("10036",
				"The search ID cannot be modified",
				R2WExceptionUtil.convertObjectsToObjectArray(),
				null);
	}

}
