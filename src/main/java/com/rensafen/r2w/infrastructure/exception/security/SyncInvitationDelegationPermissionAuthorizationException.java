package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * This exception is thrown when a member attempts to grant a delegation permission to another member 
 * via sync invitation without holding the delegation permission required for it.
 */
public class SyncInvitationDelegationPermissionAuthorizationException extends AuthorizationException {
	private static final long serialVersionUID = 0;

	private static final String ID = "01064";
	private static final String MSG = "Delegation permission is required to grant delegation permission to another member via sync invitation.";
	/**
	 * The first %s is the permission already required and the second is the permission being
	 * granted, so the argument order matters.
	 */
	private static final String MSG_NESTED = "Delegation permission %s is required to grant delegation permission %s to another member via sync invitation.";
	
	/**
	 * Constructor.
	 * 
	 * @param existingDelegationPermission The delegation permission required to grant the other one.
	 * @param delegationPermissionToGrant The delegation permission that the authorized member is trying to grant to 
	 * 			another member via sync invitation.
	 */
	public SyncInvitationDelegationPermissionAuthorizationException(final String existingDelegationPermission, 
			final String delegationPermissionToGrant) {
		// Only a null existingDelegationPermission selects MSG. A null delegationPermissionToGrant
		// still uses MSG_NESTED, whose second slot is then filled with null. The arguments follow
		// the constructor's parameter order, and no cause is chained.
		super(
				ID,
				existingDelegationPermission == null ? MSG : MSG_NESTED,
				R2WExceptionUtil.convertObjectsToObjectArray(existingDelegationPermission, delegationPermissionToGrant),
				null);
	}
	
}
