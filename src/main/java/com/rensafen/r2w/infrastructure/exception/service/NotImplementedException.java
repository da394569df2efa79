/*
 * Marks functionality that has not been implemented, code 05113; a non-null cause is chained and
 * quoted through %s, while the no-argument form gives the plain message.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NotImplementedException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NotImplementedException(Throwable e) {
		super("05113", (e == null ? "This has not been implemented" : "This has not been implemented: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NotImplementedException() {
		this((Throwable)null);
	}

}
