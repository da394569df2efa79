/*
 * Holds one lazily created, replaceable AuditManager shared by all callers.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.r2w.service.audit.AuditManager;

public class AuditManagerFactory {
	private static volatile AuditManager INSTANCE;
	
	public static AuditManager getInstance() {
		AuditManager retVal = INSTANCE;
		if (null==retVal) {
			synchronized(AuditManagerFactory.class) {
				// Re-reads under the lock so two threads racing past the first check create only
				// one AuditManagerImpl.
				retVal = INSTANCE;
				if (null==retVal) {
					retVal = INSTANCE = new AuditManagerImpl();
				}
			}
		}
		return retVal;
	}

	/** Replaces the shared instance and returns the previous one. */
	public static synchronized com.rensafen.r2w.service.audit.AuditManager setInstance( AuditManager instance ) {
		AuditManager retVal = INSTANCE;
		INSTANCE = instance;
		return retVal;
	}

}
