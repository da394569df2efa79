/*
 * Rejects an approver rule with no participants, using code 05002. With a null cause, which the
 * no-argument constructor supplies, the plain message is used. Otherwise the template ends in a %s
 * slot, and the cause is passed both as data and as the chained cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class ApproverRuleCantHaveZeroParticipantsException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public ApproverRuleCantHaveZeroParticipantsException(final Throwable cause) {
		super("05002",
				null == cause ? "An approver rule cannot have zero participants" : 
								"An approver rule cannot have zero participants: %s",
								convertObjectsToObjectArray(cause), cause);
	}

	public ApproverRuleCantHaveZeroParticipantsException() {
		this(null);
	}
}
