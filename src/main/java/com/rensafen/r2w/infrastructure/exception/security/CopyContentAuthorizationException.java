/*
 * Reports, under code 01015 and with no cause, that a user may not copy content. A non-null
 * userName picks the template that names the user and is its only data value.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class CopyContentAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public CopyContentAuthorizationException(String userName) {
		
		super("01015",
			  userName == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(userName),
			  null);
	}

	private static final String DEFAULT_MESSAGE = "User is not authorized to copy content";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "User %s is not authorized to copy content";

}
