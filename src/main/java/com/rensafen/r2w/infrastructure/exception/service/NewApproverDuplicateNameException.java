/*
 * Duplicate approver name error, code 05105. With a cause, the message gains a %s filled from it
 * and the cause is chained; without one, the plain text stands alone.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NewApproverDuplicateNameException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NewApproverDuplicateNameException(Throwable e) {
		super("05105", (e == null ? "A duplicate approver name exception has occurred" : "A duplicate approver name exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NewApproverDuplicateNameException() {
		this((Throwable)null);
	}

}
