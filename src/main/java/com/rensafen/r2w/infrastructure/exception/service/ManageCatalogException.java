/*
 * Catalog management failure, code 05095; the no-argument form passes null, which resolves to the
 * sole Throwable constructor and selects the message without a cause placeholder.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageCatalogException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public ManageCatalogException(Throwable e) {
		super("05095", (e == null ? "A manage catalog exception has occurred" : "A manage catalog exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public ManageCatalogException() {
		this(null);
	}

}
