/*
 * Describes the date list column as fixed constants: getters return final fields, and key, display
 * value and format are read on each call from the DateGlobalColumn instance held by
 * DefaultColumn.DATE.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.ListColumnBO;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultColumn;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultFormat;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultKey;

public final class DateColumn extends ListColumnBO {
	/**
	 * Id 13; enabled like AuthorColumn, whereas ApprovalStatusColumn is disabled.
	 */
	private final int id = 13;
	private final int catalogId = -1;
	private final int columnWidth = -1;
	private final boolean link = false;
	private final boolean sort = false;
	private final boolean filter = false;
	private final int position = -1;
	private final boolean enabled = true;
	private final DefaultColumn defaultColumn = DefaultColumn.DATE;
	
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
		// Resolves to DefaultKey.DATE, resource key "common.text.Date".
		return defaultColumn.getGlobalTextSettingBO().getKey();
	}

	@Override
	public String getDisplayValue() {
		return defaultColumn.getGlobalTextSettingBO().getDisplayValue();
	}

	@Override
	public DefaultFormat getFormat() {
		// Returns SMARTTIME, whose format type is DATETIME.
		return defaultColumn.getGlobalTextSettingBO().getFormat();
	}

	@Override
	public String getFormatText() {
		// DATE's global format is SMARTTIME, so this returns "smart"; changing DateGlobalColumn's
		// format changes this output too.
		return defaultColumn.getGlobalTextSettingBO().getFormat().getValue();
	}
}
