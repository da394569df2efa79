/*
 * Reports a match rule that cannot be deleted, code 05097.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MatchRuleDeleteException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public MatchRuleDeleteException(int matchRuleId, Throwable e) {
		// An id of zero or less picks the plain message, so ids such as 0 or -1 never appear;
		// otherwise %d takes the id.
		super("05097", (matchRuleId <= 0 ? "Cannot delete match rule" : "Cannot delete match rule %d: %s"), R2WExceptionUtil.convertObjectsToObjectArray(matchRuleId, e) , e);
	}

	public MatchRuleDeleteException(int matchRuleId) {
		this(matchRuleId, null);
	}

}
