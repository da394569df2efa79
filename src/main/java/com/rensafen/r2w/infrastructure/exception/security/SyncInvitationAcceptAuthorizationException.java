package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * This exception is thrown when a member is not authorized to accept a sync invitation.
 */
public class SyncInvitationAcceptAuthorizationException extends AuthorizationException {
	/**
	 * The serial version here is 0.
	 */
	private static final long serialVersionUID = 0;

	private static final String ID = "01062";
	private static final String MSG = "Member is not authorized to accept sync invitation for folder";
	private static final String MSG_NESTED = "Member %s is not authorized to accept sync invitation for folder %s";
	
	/**
	 * Constructor.
	 * 
	 * @param acceptingUser The system user ID associated with the member that is trying to accept the sync invitation.
	 * @param folderName The folder name that associated with the sync invitation that is trying to be accepted.
	 */
	public SyncInvitationAcceptAuthorizationException(final String acceptingUser,
			final String folderName) {
		// Only acceptingUser decides the template. A non-null user with a null folderName still
		// uses MSG_NESTED, whose second slot is then filled with null. No cause is chained.
		super(
				ID,
				acceptingUser == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(acceptingUser, folderName),
				null);
	}
	
}
