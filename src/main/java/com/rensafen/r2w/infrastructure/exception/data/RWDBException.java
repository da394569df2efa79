/*
 * Base for the database exceptions. A null code falls back to 10000 and a null message falls back
 * to a one-placeholder template. Each SQLException in the incoming data is stored as the result of
 * R2WExceptionUtil.addSQLExceptionInfo, so a subclass passing an SQLException cause gets that form
 * in its data.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

import java.sql.SQLException;

public class RWDBException extends R2WException {

	private static final long serialVersionUID = -3690649163116428642L;

	protected RWDBException(String code, String message, Object[] newExceptionData, Throwable cause) {
		// The superclass receives a new array of the same length, which the loop then fills
		// through getExceptionData() instead of storing the caller's array.
		super(code != null ? code : "10000", message != null ? message : "Database exception has occurred: '%s'", new Object[newExceptionData.length], cause); //$NON-NLS-1$ //$NON-NLS-2$
		if (newExceptionData != null) {
			for (int i = 0; i < newExceptionData.length; i++) {
				if (newExceptionData[i] instanceof SQLException) {
					getExceptionData()[i] = R2WExceptionUtil.addSQLExceptionInfo(null, (SQLException) newExceptionData[i]);
				} else {
					getExceptionData()[i] = newExceptionData[i];
				}
			}
		}
	}

	protected RWDBException(String code, String message, Throwable cause) {
		this(code, message, R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { cause }), cause);
	}

	public RWDBException(Throwable cause) {
		// Public entry point that uses the default code and template, with the cause as the only
		// data entry.
		this(null, null, R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { cause }), cause);
	}


}
