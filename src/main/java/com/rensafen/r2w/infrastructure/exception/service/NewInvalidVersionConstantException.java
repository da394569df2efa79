/*
 * Invalid version constant error, code 05110; the no-argument constructor delegates with a null
 * cause, which chooses the message with no placeholder.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NewInvalidVersionConstantException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NewInvalidVersionConstantException(Throwable e) {
		super("05110", (e == null ? "Invalid version constant" : "Invalid version constant: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NewInvalidVersionConstantException() {
		this((Throwable)null);
	}

}
