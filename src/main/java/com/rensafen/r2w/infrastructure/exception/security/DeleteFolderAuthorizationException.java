/*
 * Reports, under code 01020, a missing delete-folder authorization. Only the cause decides the
 * message: null gives the plain text, otherwise the template whose %s lines up with the cause
 * stored as the single data value.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DeleteFolderAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public DeleteFolderAuthorizationException(Throwable cause) {
		
		super("01020",
			  cause == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(cause),
			  cause);
	}

	private static final String DEFAULT_MESSAGE = "Delete folder authorization exception";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "Delete folder authorization exception: %s";

}
