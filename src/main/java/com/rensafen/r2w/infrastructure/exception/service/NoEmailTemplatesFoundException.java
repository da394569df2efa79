/*
 * Reports that no email templates were found in the database, code 05201; a non-null cause is
 * chained and fills %s, and otherwise the plain message is used.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NoEmailTemplatesFoundException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NoEmailTemplatesFoundException(Throwable e) {
		super("05201", (e == null ? "No email templates found in database." : "No email templates found in database: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NoEmailTemplatesFoundException() {
		this((Throwable)null);
	}

}
