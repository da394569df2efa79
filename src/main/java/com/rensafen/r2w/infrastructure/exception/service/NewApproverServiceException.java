/*
 * Approver service failure, code 05107; a non-null cause is both chained and used as message data,
 * while the no-argument form yields the message with no placeholder.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NewApproverServiceException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NewApproverServiceException(Throwable e) {
		super("05107", (e == null ? "A approver service exception has occurred" : "A approver service exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NewApproverServiceException() {
		this((Throwable)null);
	}

}
