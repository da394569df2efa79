/*
 * Signals that an approver template already exists, under code 05006, always without a cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class ApproverTemplateAlreadyPresentException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * Private, so outside code reaches it only through the no-argument constructor; the cause is
	 * therefore always null and the plain message is always chosen.
	 */
	private ApproverTemplateAlreadyPresentException(final Throwable cause) {
		super("05006",
				null == cause ? "Approver template already present" : "Approver template already present: %s",
						convertObjectsToObjectArray(cause), cause);

	}

	public ApproverTemplateAlreadyPresentException() {
		this(null);
	}
}
