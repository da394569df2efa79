package com.rensafen.r2w.infrastructure.persistence.datadictionary;

/**
 * Field metadata covering JDBC type, length, nullability and how reads and writes treat the field.
 */
public interface FieldInfo {

	static final String COPYRIGHT_MESSAGE =
		"(C) Copyright 2005-2015 Example Software Ltd., Sampletown";

	static final String ID =
		"$Id: FieldInfo.java 80319 2015-01-01 15:45:23Z jdoe $";

	/**
	 * Zero means no length is declared for the field.
	 */
	static final int LENGTH_NOT_SPECIFIED = 0;

	public String getFieldName(); 

	public int getJdbcDataType(); 

	public int getDataLength(); 

	public boolean isNullable(); 

	public boolean isParent();

	public String getDefaultValue();

	public boolean isInternal();

	public boolean isReadOnly();

	/*Is data part of the unique index on the record
	 */

	public boolean isPartOfUniqueIndex();

	/**Gets the value to use in case of a null
	*@return the NullReplacement value object.
	*/

	NullReplacement valueToUseForNull();

} // End interface FieldInfo
