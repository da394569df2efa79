/*
 * Supplies the date column's global settings as static constants: key DATE, a null display value
 * and the SMARTTIME format, read by DateColumn through DefaultColumn.DATE.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.GlobalColumnBO;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultFormat;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultKey;

public class DateGlobalColumn extends GlobalColumnBO {
	// ----------------------------------------------------------------------------
	// Fields
	// ----------------------------------------------------------------------------
	private static final DefaultKey key = DefaultKey.DATE;
	/**
	 * Null, as for the author and approval-status columns.
	 */
	private static final String displayValue = null;
	/**
	 * SMARTTIME has id 7, type DATETIME and value "smart"; findByValue("smart") maps back to it.
	 */
	private static final DefaultFormat format = DefaultFormat.SMARTTIME;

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
