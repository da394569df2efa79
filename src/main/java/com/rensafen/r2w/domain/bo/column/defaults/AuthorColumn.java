/*
 * Describes the author list column as fixed constants: the overridden getters return final fields,
 * and key, display value and format come from the AuthorGlobalColumn instance held by
 * DefaultColumn.AUTHOR, which DefaultListColumn.AUTHOR exposes.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.ListColumnBO;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultColumn;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultFormat;
import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants.DefaultKey;

public final class AuthorColumn extends ListColumnBO {
	/**
	 * Id 1; ids are set per class by hand, e.g. 11 for approval status and 13 for date.
	 */
	private final int id = 1;
	private final int catalogId = -1;
	private final int columnWidth = -1;
	private final boolean link = false;
	private final boolean sort = false;
	private final boolean filter = false;
	private final int position = -1;
	private final boolean enabled = true;
	/**
	 * This field initializer runs per instance, so building this column initializes DefaultColumn
	 * if it is not loaded yet.
	 */
	private final DefaultColumn defaultColumn = DefaultColumn.AUTHOR;
	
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
		// With the NONE format this yields "none".
		return defaultColumn.getGlobalTextSettingBO().getFormat().getValue();
	}
}
