/*
 * Database exception, code 10013, for a match rule whose pattern and profile pair already exists.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicateMatchRuleException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicateMatchRuleException(String pattern, String profileName, Throwable cause) {
		// Only a null pattern selects the generic message. The data lists the pattern, the profile
		// name and then the cause, so the cause comes after the two placeholder values.
		super("10013", pattern == null ? "Match rule already exists" : "Match rule with pattern:%s and profile: %s already exists.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { pattern, profileName, cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public DuplicateMatchRuleException(String pattern, String profileName) {
		// Delegates with a null cause.
		this(pattern, profileName, (Throwable) null);
	}
}
