/*
 * Refuses a move while an approval process runs, under code 05013. The cause only feeds the
 * message data. The no-argument constructor passes a null Throwable, giving the plain text.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CannotMoveDuringApprovalProcessException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CannotMoveDuringApprovalProcessException(final Throwable cause) {
		super("05013",
				null == cause ? "A version service exception has occurred" : "A version service exception has occurred: %s",
						convertObjectsToObjectArray(cause));
	}

	public CannotMoveDuringApprovalProcessException(){
		this((Throwable) null);
	}
}
