/*
 * Reports that locale codes could not be retrieved, code 05094; a non-null detail string fills the
 * %s, and no cause is attached.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LocaleRetrievalException extends ServiceException {

	private static final long serialVersionUID = 5660651511824569081L;

	public LocaleRetrievalException(String e) {
		super("05094", (e == null ? "Unable to retrieve locale codes" : "Unable to retrieve locale codes: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e));
	}

}
