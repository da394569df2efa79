/*
 * Reports, under code 01022, insufficient authorization to copy into a folder.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InsufficientCopyToFolderAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * A null cause picks the plain message; otherwise the cause is both the chained cause and the
	 * single data value matching the template's %s.
	 */
	public InsufficientCopyToFolderAuthorizationException(Throwable cause) {
		
		super("01022",
			  cause == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(cause),
			  cause);
	}
	
	public InsufficientCopyToFolderAuthorizationException() {
		// null resolves to the Throwable constructor, the only one-argument one.
		this(null);
	}

	private static final String DEFAULT_MESSAGE = "Insufficient copy to folder authorization exception";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "Insufficient copy to folder authorization exception: %s";
	
}
