/*
 * Database exception, code 10034, with a fixed persistence message; the cause also goes into the
 * data.
 */
package com.rensafen.r2w.infrastructure.exception.data;

public class RWPersistenceException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	 public RWPersistenceException(Throwable cause) {
		super("10034", "Persistence exception", cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
