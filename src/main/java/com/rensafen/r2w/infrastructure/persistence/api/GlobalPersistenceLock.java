/*
 * Extends GlobalLock with queries on a named lock's state: its owner, whether it is held, and its
 * last lock time.
 */
package com.rensafen.r2w.infrastructure.persistence.api;

import com.rensafen.r2w.infrastructure.locking.global.GlobalLock;
import com.rensafen.r2w.infrastructure.locking.global.GlobalLockImplementationException;

public interface GlobalPersistenceLock extends GlobalLock {

	/**
	 * The one method here that declares no GlobalLockImplementationException, so callers need no
	 * failure handling to read it.
	 */
	public String getLockName();

	public long getLastLockTime() throws GlobalLockImplementationException;

	public String getLockOwner() throws GlobalLockImplementationException;

	public boolean isLocked() throws GlobalLockImplementationException;

	/**
	 * Refresh timestamp.
	 * @throws GlobalLockImplementationException 
	 */
	public void refresh() throws GlobalLockImplementationException;

}
