/*
 * Supplies the author column's global settings as static constants: key AUTHOR (resource key
 * "common.text.Author"), a null display value and format NONE.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.GlobalColumnBO;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultFormat;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultKey;

public class AuthorGlobalColumn extends GlobalColumnBO {
	// ----------------------------------------------------------------------------
	// Fields
	// ----------------------------------------------------------------------------
	private static final DefaultKey key = DefaultKey.AUTHOR;
	/**
	 * Null, so getDisplayValue hands null to AuthorColumn and its callers.
	 */
	private static final String displayValue = null;
	private static final DefaultFormat format = DefaultFormat.NONE;

	// ----------------------------------------------------------------------------
	// Overrides
	// ----------------------------------------------------------------------------
	@Override
	public DefaultKey getKey() {
		// DefaultColumn.findByName(DefaultKey.AUTHOR) matches on this value and returns the single
		// instance held by the enum.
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
