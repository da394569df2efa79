/*
 * Refuses to delete a member under code 05017.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantDeleteMemberException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CantDeleteMemberException(final int memberId) {
		// Ids of zero or below, such as 0 or -3, give the plain message. An id of 17 selects the
		// %d template with 17 as its data.
		super("05017",
				0 >= memberId ? "Cannot delete member" : "Cannot delete member %d",
						convertObjectsToObjectArray(memberId));
	}
}
