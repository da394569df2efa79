/*
 * Reports, under code 05001, that approval participants lack authorization. The message template
 * gains a %s slot only when a cause exists. The no-argument constructor routes through the cause
 * constructor with null.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class ApproverParticipantsNotAuthorizedException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public ApproverParticipantsNotAuthorizedException(final Throwable cause) {
		super("05001",
				null == cause ?
						"All approval participants not authorized" :
						"All approval participants not authorized: %s",
						convertObjectsToObjectArray(cause), cause);
	}

	public ApproverParticipantsNotAuthorizedException() {
		this(null);
	}
}
