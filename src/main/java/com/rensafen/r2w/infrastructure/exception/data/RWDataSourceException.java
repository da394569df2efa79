/*
 * Database exception, code 10032, with a fixed data-source message and the cause kept as data.
 */
package com.rensafen.r2w.infrastructure.exception.data;

public class RWDataSourceException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public RWDataSourceException(Throwable cause) {
		super("10032", "Data source exception", cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
