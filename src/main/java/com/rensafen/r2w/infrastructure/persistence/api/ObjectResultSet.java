package com.rensafen.r2w.infrastructure.persistence.api;

/**
 * Resolves a persistent object from a column of the current row; the index is 1-based.
 */
public interface ObjectResultSet {

	/**
	 * Get the persistent object from the current row.-
	 * <p>The index is 1-based just like any other JDBC-type of call.
	 *  
	 * @param index the column with the ID to fetch
	 * @return the persistent object to fetch (can be null)
	 * @throws PersistenceException in case something goes wrong
	 */
	public Object getPersistentObject (int index) throws PersistenceException;

}
