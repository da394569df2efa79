/*
 * Describes the approval-status list column as fixed constants: each overridden getter returns a
 * final field, while key, display value and format are read from the ApprovalStatusGlobalColumn
 * instance held by DefaultColumn.APPROVALSTATUS.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.ListColumnBO;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultColumn;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultFormat;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultKey;

public final class ApprovalStatusColumn extends ListColumnBO {
	private final int id = 11;
	private final int catalogId = -1;
	private final int columnWidth = -1;
	private final boolean link = false;
	private final boolean sort = false;
	private final boolean filter = false;
	private final int position = -1;
	/**
	 * Disabled, unlike the author and date columns; DefaultListColumn has no constant holding this
	 * class, so its finders never return it.
	 */
	private final boolean enabled = false;
	private final DefaultColumn defaultColumn = DefaultColumn.APPROVALSTATUS;
	
	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getCatalogId() {
		return catalogId;
	}

	@Override
	public int getColumnWidth() {
		return columnWidth;
	}

	@Override
	public boolean isLink() {
		return link;
	}

	@Override
	public boolean isSort() {
		return sort;
	}

	@Override
	public boolean isFilter() {
		return filter;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public DefaultKey getKey() {
		// Read on each call rather than copied, so the key always matches the global column's.
		return defaultColumn.getGlobalTextSettingBO().getKey();
	}

	@Override
	public String getDisplayValue() {
		return defaultColumn.getGlobalTextSettingBO().getDisplayValue();
	}

	@Override
	public DefaultFormat getFormat() {
		return defaultColumn.getGlobalTextSettingBO().getFormat();
	}

	@Override
	public String getFormatText() {
		// Resolves through the global column's NONE format, so this returns "none".
		return defaultColumn.getGlobalTextSettingBO().getFormat().getValue();
	}
}
