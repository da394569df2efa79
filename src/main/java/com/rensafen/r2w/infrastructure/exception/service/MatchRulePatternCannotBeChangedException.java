/*
 * Reports that a match rule's pattern cannot be changed, code 05098; the one-argument form passes
 * a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class MatchRulePatternCannotBeChangedException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public MatchRulePatternCannotBeChangedException(int matchRuleId, Throwable e) {
		// For id 12, %d receives 12 and %s the cause; an id of 0 or less uses the plain text
		// instead.
		super("05098", (matchRuleId <= 0 ? "Pattern cannot be changed for match rule" : "Pattern cannot be changed for match rule %d: %s"), R2WExceptionUtil.convertObjectsToObjectArray(matchRuleId, e) , e);
	}

	public MatchRulePatternCannotBeChangedException(int matchRuleId) {
		this(matchRuleId, null);
	}

}
