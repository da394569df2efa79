package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants;

public class ListColumnBO extends GlobalColumnBO {
	private int id = -1;
	private int catalogId;
	private int columnWidth = -1;
	private boolean link = false;
	private boolean sort = false;
	private boolean filter = false;
	private int position = -1;
	private boolean enabled = false;
	private String keyAsText = "";

	public ListColumnBO() {

	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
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
	 * @return the columnWidth
	 */
	public int getColumnWidth() {
		return columnWidth;
	}

	/**
	 * @param columnWidth the columnWidth to set
	 */
	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
	}
	
	/**
	 * @return the link
	 */
	public boolean isLink() {
		return link;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink(boolean link) {
		this.link = link;
	}

	/**
	 * @return the sort
	 */
	public boolean isSort() {
		return sort;
	}

	/**
	 * @param sort the sort to set
	 */
	public void setSort(boolean sort) {
		this.sort = sort;
	}

	/**
	 * @return the filter
	 */
	public boolean isFilter() {
		return filter;
	}

	/**
	 * @param filter the filter to set
	 */
	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * @return the keyAsText
	 */
	public String getKeyAsText() {
		return keyAsText;
	}

	/**
	 * @param keyAsText the keyAsText to set
	 */
	public void setKeyAsText(String keyAsText) {
		this.keyAsText = keyAsText;
	}
	
	/**
	 * When no enum key was set, the key is resolved from keyAsText, so either form of key can
	 * populate the column.
	 */
	@Override
	public ColumnConstants.DefaultKey getKey() {
		// initializing enum DefaultKey based on its name if not
		// initialized by enum object
		if (super.getKey() == null) {
			return ColumnConstants.DefaultKey.findByName(keyAsText);
		}
		return super.getKey();
	}
	
	
	
	/**
	 * Always returns null.
	 */
	public ListColumnBO getDefaultColumn(){
		
		
		return null;
		
		
	}
	
	
	/**
	 * Compares only width, link, sort, enabled, filter and position; id, catalog and key are
	 * ignored. hashCode is not overridden to match.
	 */
	@Override
	public boolean equals(Object col) {

		if (!(col instanceof ListColumnBO)) {
			return false;
		}

		ListColumnBO l2 = (ListColumnBO) col;

		boolean equal = true;

		equal = this.getColumnWidth() == l2.getColumnWidth();

		equal = equal && (this.isLink() == l2.isLink());

		equal = equal && (this.isSort() == l2.isSort());

		equal = equal && (this.isEnabled() == l2.isEnabled());

		equal = equal && (this.isFilter() == l2.isFilter());

		equal = equal && (this.getPosition() == l2.getPosition());

		return equal;
	}


}
