package com.rensafen.r2w.infrastructure.persistence.api;

/**
 * Callbacks on this interface do not need to throw PersistenceException.
 * 
 * 
 */
public interface ErrorResultSetCallback {
	/**
	 * Receives the failure that ended result processing.
	 */
	public void error (Throwable e);
}
