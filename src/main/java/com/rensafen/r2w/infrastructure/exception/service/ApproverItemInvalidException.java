/*
 * Signals an invalid approver item under code 05049. A detailed template is used only when a cause
 * is supplied, and the no-argument form delegates with a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class ApproverItemInvalidException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public ApproverItemInvalidException(final Throwable cause) {
		super("05049",
				null == cause ? "The approver item is invalid" : "The approver item is invalid: %s",
				convertObjectsToObjectArray(cause), cause);
	}

	public ApproverItemInvalidException() {
		this(null);
	}
}
