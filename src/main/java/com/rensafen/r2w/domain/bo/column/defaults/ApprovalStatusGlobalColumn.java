/*
 * Holds the global settings for the approval-status column in static constants: key
 * APPROVALSTATUS, no display value and format NONE, which ApprovalStatusColumn reads through
 * DefaultColumn.APPROVALSTATUS.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.GlobalColumnBO;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultFormat;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultKey;

public class ApprovalStatusGlobalColumn extends GlobalColumnBO {
	// ----------------------------------------------------------------------------
	// Fields
	// ----------------------------------------------------------------------------
	private static final DefaultKey key = DefaultKey.APPROVALSTATUS;
	/**
	 * Null, so getDisplayValue returns null and callers must allow for it.
	 */
	private static final String displayValue = null;
	/**
	 * NONE has the value "none" and the format type NONE, whose type string is "NOT APPLICABLE".
	 */
	private static final DefaultFormat format = DefaultFormat.NONE;

	// ----------------------------------------------------------------------------
	// Overrides
	// ----------------------------------------------------------------------------
	@Override
	public DefaultKey getKey() {
		return key;
	}

	@Override
	public String getDisplayValue() {
		return displayValue;
	}

	@Override
	public DefaultFormat getFormat() {
		return format;
	}
}
