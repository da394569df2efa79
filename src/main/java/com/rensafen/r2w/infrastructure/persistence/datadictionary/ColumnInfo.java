package com.rensafen.r2w.infrastructure.persistence.datadictionary;

/**
 * Column metadata that ties a table column to its field name.
 */
public interface ColumnInfo {

	static final String COPYRIGHT_MESSAGE =
		"(C) Copyright 2005-2015 Example Software Ltd., Sampletown";

	static final String ID =
		"$Id: ColumnInfo.java 80319 2015-01-01 15:45:23Z jdoe $";

	/**
	 * Zero means no length is declared for the column, so callers need not enforce a maximum.
	 */
	static final int LENGTH_NOT_SPECIFIED = 0;

	public String getColumnName();

	public String getFieldName(); 

	public int getDataLength(); 

	/**Gets the value to use in case of a null
	*@return the NullReplacement value object.
	*/

	NullReplacement valueToUseForNull();

} // End interface ColumnInfo
