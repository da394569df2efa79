/*
 * Declares the metadata that persistence code looks up: a factory for persistable objects, raw
 * lists of objects and tables, an object-to-table map, the version field and column names, and a
 * test table name.
 */
package com.rensafen.r2w.infrastructure.persistence.datadictionary;

import java.util.List;
import java.util.Map;

public interface DataDictionary {

	static final String COPYRIGHT_MESSAGE =
		"(C) Copyright 2005-2015 Example Software Ltd., Sampletown";

	static final String ID =
		"$Id: DataDictionary.java 80319 2015-01-01 15:45:23Z jdoe $";

	ObjectFactory getObjectFactory(); 

	List getAllObjects();

	List getAllTables();

	Map getObjectToTableMapping();

	String getPersistenceVersionFieldName(); 
	
	String getPersistenceVersionColumnName(); 
	
	List getExportableObjects();
	
	String getTestTable();

} // End DataDictionary
