/*
 * Wraps a PersistenceException as a GlobalLockImplementationException, so persistence failures can
 * pass through lock methods that declare only that exception type.
 */
package com.rensafen.r2w.infrastructure.persistence.api;

import com.rensafen.r2w.infrastructure.locking.global.GlobalLockImplementationException;

public class GlobalLockPersistenceException extends GlobalLockImplementationException {

	private static final long serialVersionUID = 3557959039000692426L;

	public GlobalLockPersistenceException(PersistenceException cause) {
		super(cause);
	}

}
