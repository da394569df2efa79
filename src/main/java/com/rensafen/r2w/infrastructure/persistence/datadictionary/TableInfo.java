package com.rensafen.r2w.infrastructure.persistence.datadictionary;

import java.util.List;

/**
 * Table metadata that links column names, field names and the owning object.
 */
public interface TableInfo {

	static final String COPYRIGHT_MESSAGE =
		"(C) Copyright 2005-2015 Example Software Ltd., Sampletown";

	static final String ID =
		"$Id: TableInfo.java 80319 2015-01-01 15:45:23Z jdoe $";

	public String getTableName(); 

	/**the number of Column Records in this table
	*/

	public int getColumnCount(); 

	/**Get ColumnInfo of Column given FieldName as parameter.
	@return the associated ColumnInfo object
	@param fieldName Parameter the fieldName to get
	*/

	public ColumnInfo getColumnInfoByFieldName(String fieldName);

	/**
	 * Holds this table's ColumnInfo entries; getColumnCount should match its size.
	 */
	public List getAllColumns();

	public String getObjectName();

} // End interface TableInfo
