package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * This exception is thrown when a member attempts to view the sync invitations of a folder 
 * without MANAGE delegation permission for the folder.
 */
public class SyncInvitationManageAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 0;

	private static final String ID = "01065";
	/**
	 * There is no plain variant, so both placeholders are always filled, even with null arguments.
	 */
	private static final String MSG = "Member %s must have MANAGE delegation permission for folder %s to view associated sync invitations.";
	
	/**
	 * Constructor.
	 * 
	 * @param authorizedUser The system user ID of the member that is trying to view the sync invitations.
	 * @param folderPath The folder path the sync invitations are associated with.
	 */
	public SyncInvitationManageAuthorizationException(final String authorizedUser,
			final String folderPath) {
		// Arguments are in the order user, then folder path, to match MSG. No cause is chained.
		super(
				ID,
				MSG,
				R2WExceptionUtil.convertObjectsToObjectArray(authorizedUser, folderPath),
				null);
	}
	
}
