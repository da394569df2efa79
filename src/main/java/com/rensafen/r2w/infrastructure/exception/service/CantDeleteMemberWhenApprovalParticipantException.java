/*
 * Refuses to delete a member who is an active approval participant, under code 05018, with no
 * cause. Whether the principal is present decides between the plain message and the %s template
 * naming the member.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantDeleteMemberWhenApprovalParticipantException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CantDeleteMemberWhenApprovalParticipantException(final String principal) {
		super("05018",
				null == principal ?
						"Cannot delete member because it is an active approval participant" :
						"Cannot delete member %s because it is an active approval participant",
						convertObjectsToObjectArray(principal));
	}
}
