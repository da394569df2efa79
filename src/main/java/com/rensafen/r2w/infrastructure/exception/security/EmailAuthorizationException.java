/*
 * Reports, under code 01092, that a member may not send emails of a given type.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class EmailAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 4875898136848985189L;

	/**
	 * Unlike its siblings, the cause rather than a user name chooses the template, and both
	 * templates take data. userId lines up with %d and emailType with the next %s, while the cause
	 * takes the third slot only in the longer template.
	 */
	public EmailAuthorizationException(int userId, String emailType, Throwable cause) {
		
		super("01092", 
				cause == null ? DEFAULT_MESSAGE_DATA_EXIST : DEFAULT_MESSAGE_DATA_EXIST_MANY_ERROR,
				R2WExceptionUtil.convertObjectsToObjectArray(userId, emailType, cause),
				cause);
	}
	
	public EmailAuthorizationException(int userId, String emailType) {
		this(userId, emailType, null);
	}

	private static final String DEFAULT_MESSAGE_DATA_EXIST = "Member %d is not authorized to send emails %s";
	private static final String DEFAULT_MESSAGE_DATA_EXIST_MANY_ERROR = "Member %d is not authorized to send email: %s due to %s";

}
