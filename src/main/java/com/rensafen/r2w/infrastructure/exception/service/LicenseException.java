/*
 * License failure, code 05090; the no-argument form delegates with a null cause, so the message
 * then carries no placeholder.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LicenseException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public LicenseException(Throwable e) {
		super("05090", (e == null ? "A license exception has occurred" : "A license exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public LicenseException() {
		this((Throwable)null);
	}

}
