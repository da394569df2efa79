/*
 * Reports a missing member, code 05100, with no cause; an id of zero or less selects the message
 * without the ID placeholder.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MemberNotFoundException extends ServiceException {

	private static final long serialVersionUID = 0L;

	public MemberNotFoundException(int memberId) {
		super("05100", memberId <= 0 ? "Member does not exist." : "Member does not exist: ID=%s", R2WExceptionUtil.convertObjectsToObjectArray(memberId));
	}
}
