/*
 * Member settings service failure, code 05102. The no-argument form delegates with a typed null
 * cause, so the message without a placeholder is used and nothing is chained.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MemberSettingsServiceException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public MemberSettingsServiceException(Throwable e) {
		super("05102", (e == null ? "A member settings service exception has occurred" : "A member settings service exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public MemberSettingsServiceException() {
		this((Throwable)null);
	}

}
