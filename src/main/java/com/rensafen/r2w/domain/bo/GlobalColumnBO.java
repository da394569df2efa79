package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.domain.bo.column.defaults.ColumnConstants;

public class GlobalColumnBO {
	private ColumnConstants.DefaultKey key = null;
	private String displayValue = null;
	private ColumnConstants.DefaultFormat format = null;

	public GlobalColumnBO() {

	}

	/**
	 * @return the key
	 */
	public ColumnConstants.DefaultKey getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(ColumnConstants.DefaultKey key) {
		this.key = key;
	}

	/**
	 * @return the displayValue
	 */
	public String getDisplayValue() {
		return displayValue;
	}

	/**
	 * @param displayValue the displayValue to set
	 */
	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	/**
	 * @return the format
	 */
	public ColumnConstants.DefaultFormat getFormat() {
		return format;
	}
	
	/**
	 * @return the formatText
	 */
	public String getFormatText() {
		// Throws NullPointerException when no format has been set.
		return format.getValue();
	}
	
	/**
	 * @param format the format to set
	 */
	public void setFormat(ColumnConstants.DefaultFormat format) {
		this.format = format;
	}
	
	/**
	 * find related GlobalColumnBO from the default columns
	 */
	public GlobalColumnBO getDefaultBOInstance(){
		
		// Looks the column up by the current key; with a null key the result depends on
		// findByName.
		return ColumnConstants.DefaultColumn.findByName(key);
				
	}

}
