package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants;

import java.util.List;

public class ListViewBO {
	
	/**
	 * Null until setListColumns is called.
	 */
	private List<ListColumnBO> customColumns; 
	private int catalogId = -1;
	private ColumnConstants.ListName name = null;
	private ColumnConstants.SortOrder sortOrder = null;
	
	
	
	
	/**
	 * @return the custom columns
	 */
	public List<ListColumnBO> getCustomColumns() {
		return customColumns;
	}

	/**
	 * @param columns the custom columns to set
	 */
	public void setListColumns(List<ListColumnBO> columns) {
		this.customColumns = columns;
	}

	/**
	 * @return the name
	 */
	public ColumnConstants.ListName getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(ColumnConstants.ListName name) {
		this.name = name;
	}

	/**
	 * @return the catalogId
	 */
	public int getCatalogId() {
		return catalogId;
	}

	/**
	 * @param catalogId the catalogId to set
	 */
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	/**
	 * @return the sort order
	 */
	public ColumnConstants.SortOrder getSortOrder() {
		return sortOrder;
	}

	/**
	 * @param sortKey the sort order to set
	 */
	public void setSortOrder(ColumnConstants.SortOrder sortKey) {
		this.sortOrder = sortKey;
	}
		

}
