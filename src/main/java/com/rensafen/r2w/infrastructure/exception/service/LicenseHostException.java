/*
 * License host failure, code 05092; the no-argument form passes a null cause, which selects the
 * message without a placeholder for it.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LicenseHostException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public LicenseHostException(Throwable e) {
		super("05092", (e == null ? "A license host exception has occurred" : "A license host exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public LicenseHostException() {
		this((Throwable)null);
	}

}
