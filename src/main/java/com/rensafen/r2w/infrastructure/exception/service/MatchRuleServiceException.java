/*
 * Match rule service failure, code 05099. It wraps an optional cause that, when present, is both
 * chained and used to fill the message's %s.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MatchRuleServiceException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public MatchRuleServiceException(Throwable e) {
		super("05099", (e == null ? "A match rule service exception has occurred" : "A match rule service exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

}
