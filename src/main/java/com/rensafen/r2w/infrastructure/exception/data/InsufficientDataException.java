/*
 * Database exception, code 10021, for input too incomplete to carry out a database action.
 */
package com.rensafen.r2w.infrastructure.exception.data;

public class InsufficientDataException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public InsufficientDataException(Throwable cause) {
		// Uses RWDBException's three-argument constructor, which builds the data array from the
		// cause.
		super("10021", cause == null ? "Insufficient data provided to perform desired DB action" : "Insufficient data provided to perform desired DB action: %s", cause); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
