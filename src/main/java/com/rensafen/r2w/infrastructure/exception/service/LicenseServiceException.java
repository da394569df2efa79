/*
 * License service failure, code 05093; a non-null cause both becomes the exception's cause and
 * supplies the message data.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LicenseServiceException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public LicenseServiceException(Throwable e) {
		super("05093", (e == null ? "A license service exception has occurred" : "A license service exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e, e) , e);
	}

}
