/*
 * Member service failure with two codes: 05101 when wrapping an optional cause, and 55112 when
 * naming a member id.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MemberServiceException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public MemberServiceException(Throwable e) {
		super("05101", (e == null ? "A member service exception has occurred" : "A member service exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}
	
	public MemberServiceException(int memberId){
		// Ids of zero or less use the plain message; the cause passed here is always null.
		super("55112", memberId <= 0 ?"Member service exception":"Member service exception %d ", R2WExceptionUtil.convertObjectsToObjectArray(memberId), null);
	}

	public MemberServiceException() {
		this((Throwable)null);
	}

}
