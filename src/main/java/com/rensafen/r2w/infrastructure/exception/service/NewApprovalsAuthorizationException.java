/*
 * Approvals authorization failure, code 05104; a non-null cause is chained and quoted via %s, and
 * the no-argument constructor delegates with null to get the bare message.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NewApprovalsAuthorizationException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NewApprovalsAuthorizationException(Throwable e) {
		super("05104", (e == null ? "Approvals authorization exception" : "Approvals authorization exception: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NewApprovalsAuthorizationException() {
		this((Throwable)null);
	}

}
