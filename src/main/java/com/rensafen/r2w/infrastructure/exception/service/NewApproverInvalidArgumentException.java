/*
 * Invalid argument found while processing approval logic, code 05106. Both constructors end in one
 * path: the no-argument form passes null, which selects the message that lacks the cause
 * placeholder.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NewApproverInvalidArgumentException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NewApproverInvalidArgumentException(Throwable e) {
		super("05106", (e == null ? "An invalid argument was detected while processing approval logic" : "An invalid argument was detected while processing approval logic: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NewApproverInvalidArgumentException() {
		this((Throwable)null);
	}

}
