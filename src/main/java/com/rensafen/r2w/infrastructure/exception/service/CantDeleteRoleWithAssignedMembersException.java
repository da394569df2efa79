/*
 * Refuses to delete a role that still has members, under code 05019. A roleId of zero or below
 * picks the plain text, while a positive id such as 5 picks the %d template.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantDeleteRoleWithAssignedMembersException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CantDeleteRoleWithAssignedMembersException(final int roleId) {
		super("05019",
				0 >= roleId ?
						"Cannot delete role because there are members assigned to it" :
						"Cannot delete role %d because there are members assigned to it",
						convertObjectsToObjectArray(roleId));
	}
}
