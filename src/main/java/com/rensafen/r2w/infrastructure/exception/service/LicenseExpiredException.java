/*
 * Reports an expired license, code 05091, with a fixed message, no placeholders and no cause; the
 * data array is built from no arguments.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LicenseExpiredException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public LicenseExpiredException() {
		super("05091", "The current Report2Web license has expired.", R2WExceptionUtil.convertObjectsToObjectArray());
	}

}
