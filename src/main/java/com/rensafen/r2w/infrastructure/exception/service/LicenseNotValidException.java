/*
 * License validity error extending ConfigurationException, with two codes: 07002 names this host
 * and the hosts the license covers, and 07003 wraps a cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.configuration.ConfigurationException;

public class LicenseNotValidException extends ConfigurationException {

	private static final long serialVersionUID = 8304981322590757248L;

	public LicenseNotValidException(String thisHost, String licenseHosts) {
		// The two strings map in order onto the two quoted %s slots.
		super("07002", "License not valid for '%s' but is valid for '%s'", new Object[] {thisHost, licenseHosts});
	}

	public LicenseNotValidException(Throwable t) {
		super("07003", "License not valid: %s ", R2WExceptionUtil.convertObjectsToObjectArray(t), t);
	}

}
