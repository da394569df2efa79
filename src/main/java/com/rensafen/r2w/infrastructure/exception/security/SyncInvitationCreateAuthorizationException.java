package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * This exception is thrown when a member is not authorized to create sync invitations
 * for a folder.
 */
public class SyncInvitationCreateAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 0;

	private static final String ID = "01063";
	private static final String MSG = "Member is not authorized to create sync invitations for folder";
	private static final String MSG_NESTED = "Member %s is not authorized to create sync invitations for folder %s";
	
	/**
	 * Constructor.
	 * 
	 * @param authorizedUser The system user ID of the member that is trying to create the sync invitation.
	 * @param folderPath The folder path of the sync invitation being created.
	 */
	public SyncInvitationCreateAuthorizationException(final String authorizedUser,
			final String folderPath) {
		// The template is chosen on authorizedUser alone. The arguments fill MSG_NESTED in the
		// order user, then folder path, and no cause is chained.
		super(
				ID,
				authorizedUser == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(authorizedUser, folderPath),
				null);
	}
	
}
