/*
 * Reports, under code 01030, that a user may not manage approver rules.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageApprovalRulesAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * The username chooses the template, and the data holds username then cause, matching its two
	 * %s slots.
	 */
	public ManageApprovalRulesAuthorizationException(String username, Throwable cause) {
		
		super("01030",
			  username == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(username, cause),
			  cause);
	}
	
	/**
	 * Passes a null cause, so the template's second slot matches a null entry.
	 */
	public ManageApprovalRulesAuthorizationException(String username) {
		this(username, null);
	}

	private static final String DEFAULT_MESSAGE = "User is not authorized to manage approver rules";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "User %s is not authorized to manage approver rules: %s";
}
