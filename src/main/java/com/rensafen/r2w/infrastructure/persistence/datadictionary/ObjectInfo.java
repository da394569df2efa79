package com.rensafen.r2w.infrastructure.persistence.datadictionary;

import com.rensafen.r2w.infrastructure.persistence.spi.UserContext;

import java.util.List;

/** Metadata specific for an object/table combination.
*/ 

public interface ObjectInfo {

	/**
	 * Metadata for one object mapped onto one table.
	 */
	static final String COPYRIGHT_MESSAGE =
		"(C) Copyright 2005-2015 Example Software Ltd., Sampletown";

	static final String ID =
		"$Id: ObjectInfo.java 80319 2015-01-01 15:45:23Z jdoe $";

	/**Gets an abbreviated name for this business object
	@return the object type
	*/ 

	public String getObjectType(); 

	/**the number of fields in this object. 
	*@return the number of fields in this object
	*/                                                                    
	public int getFieldCount(); 


	/**
	 * Finds a field by its database column name; getFieldInfoByFieldName finds it by the object's
	 * field name.
	 */
	public FieldInfo getFieldInfoByColumnName(String colName);

	public FieldInfo getFieldInfoByFieldName(String fieldName); 

	public List getAllFields();

	public List getKeyFields();

	/** Gets the where clause for the given user context. */
	public String getWhereClause(UserContext usercontext); 
	
} // End interface ObjectInfo
