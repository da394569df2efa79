/*
 * Generic not-found error, code 05112; the no-argument form passes a typed null cause, which picks
 * the message without a placeholder.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NotFoundException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NotFoundException(Throwable e) {
		super("05112", (e == null ? "A not found exception has occurred" : "A not found exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NotFoundException() {
		this((Throwable)null);
	}

}
