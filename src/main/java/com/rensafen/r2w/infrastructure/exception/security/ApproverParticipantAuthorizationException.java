/*
 * Signals, under code 01002, that a user is not an authorized approver participant.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ApproverParticipantAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public ApproverParticipantAuthorizationException(String userName, Throwable cause) {
		
		super("01002",
			  userName == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(userName, cause),
			  cause);
	}
	
	/**
	 * Delegates with a null cause, so a non-null userName still selects the two-slot template,
	 * whose second %s then lines up with a null data entry.
	 */
	public ApproverParticipantAuthorizationException(String userName) {
		this(userName, null);
	}

	private static final String DEFAULT_MESSAGE = "User is not an authorized approver participant";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "User %s is not an authorized approver participant: %s";

}
