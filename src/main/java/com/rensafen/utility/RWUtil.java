package com.rensafen.utility;

import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;

import java.util.HashSet;
import java.util.List;

/**
 * Utility class 
 * Needing a handle to the control db dialect, 
 * created an instance of the db handler here to get it. 
 *
 */
public class RWUtil {

	private static RWDBHandler rwdbHandler;
	
	static {
		// Created once at class load; every dialect check below asks this single handler.
		rwdbHandler = new RWDBHandler();
	}
	
	public static String getDialect() {
		return rwdbHandler.getControlDatabaseDialect().getName();
	}

	/**
	 * Relies on equals/hashCode, and the list must be modifiable. Element order is not kept after
	 * this call.
	 */
	public static void removeDuplicates(List list) {
		HashSet h = new HashSet(list);
		list.clear();
		list.addAll(h);
	}
	
	public static boolean isDialectSQLServer() {
		return(rwdbHandler.getControlDatabaseDialect() == DatabaseDialect.SQLServer);
	}
	
	public static boolean isDialectOracle() {
		return(rwdbHandler.getControlDatabaseDialect() == DatabaseDialect.Oracle);
	}
	
	public static boolean isDialectH2() {
		return(rwdbHandler.getControlDatabaseDialect() == DatabaseDialect.H2);
	}
}
