/*
 * Blocks authorization changes to a system admin role under code 05016, without a cause. A null
 * principal selects the plain message; any other principal selects the one ending in a %s slot.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantChangeAuthorizationForSystemAdminRolesException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CantChangeAuthorizationForSystemAdminRolesException(final String principal) {
		super("05016",
				null == principal ? "Cannot change authorization for system admin role" : "Cannot change authorization for system admin role %s",
						convertObjectsToObjectArray(principal));
	}
}
