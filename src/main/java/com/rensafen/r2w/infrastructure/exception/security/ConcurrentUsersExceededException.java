/*
 * Reports, under code 01011 and with no cause, that the concurrent user limit was reached. A
 * non-null user ID picks the template that appends it in parentheses and is its only data value.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ConcurrentUsersExceededException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public ConcurrentUsersExceededException(String userid) {
		
		super("01011",
			  userid == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(userid),
			  null);
	}

	private static final String DEFAULT_MESSAGE = "Concurrent users exceeded.  Please try again.";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "Concurrent users exceeded.  Please try again. (User ID:%s)";

}
