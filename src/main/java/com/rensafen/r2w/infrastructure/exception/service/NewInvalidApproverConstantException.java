/*
 * Invalid approver constant error, code 05109. The cause, if any, is chained and fills the
 * message's %s; the no-argument constructor passes null to get the plain text.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NewInvalidApproverConstantException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NewInvalidApproverConstantException(Throwable e) {
		super("05109", (e == null ? "A invalid approver constant exception has occurred" : "A invalid approver constant exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NewInvalidApproverConstantException() {
		this(null);
	}

}
