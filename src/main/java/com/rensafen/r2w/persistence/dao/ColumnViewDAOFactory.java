/*
 * Holds one shared ColumnViewDAO, creating a ColumnViewDAOImpl lazily through double-checked
 * locking on a volatile field; setInstance swaps it and returns the previous instance.
 */
package com.rensafen.r2w.persistence.dao;

public class ColumnViewDAOFactory {
	private static volatile ColumnViewDAO INSTANCE;
	
	public static ColumnViewDAO getInstance() {
		ColumnViewDAO retVal = INSTANCE;
		
		if (null == retVal) {
			synchronized (ColumnViewDAOFactory.class) {
				retVal = INSTANCE;
				if (null == retVal) {
					retVal = INSTANCE = new ColumnViewDAOImpl();
				}
			}
		}
		
		return retVal;
	}
	
	public static synchronized ColumnViewDAO setInstance(ColumnViewDAO instance) {
		ColumnViewDAO retVal = INSTANCE;
		INSTANCE = instance;
		return retVal;
	}
}
