/*
 * Reports, under code 01031 and with no cause, that a user may not manage approver status. A
 * non-null userId picks the template that names that user and is its only data value.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageApproverStatusAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public ManageApproverStatusAuthorizationException(String userId) {
		
		super("01031",
			  userId == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(userId),
			  null);
	}

	private static final String DEFAULT_MESSAGE = "User is not authorized to manage approver status";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "User %s is not authorized to manage approver status";
	
}
