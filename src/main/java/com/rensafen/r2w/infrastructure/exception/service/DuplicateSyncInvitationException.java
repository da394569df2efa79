/*
 * Reports an attempt to create a sync invitation that already exists for a member and folder,
 * under code 05056. Unlike the other classes here, it extends SyncServiceException and hands the
 * code to that parent.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Duplicate sync invitation exception. Appears when a sync invitation already
 * exists for the member and folder.
 */
public class DuplicateSyncInvitationException extends SyncServiceException {

	/**
	 * Set to 0, not the value the neighbouring classes share.
	 */
	private static final long serialVersionUID = 0;

	/**
	 * Only memberName decides the template, and folderName still goes into the data array when
	 * null. The data order is member, folder, cause.
	 */
	public DuplicateSyncInvitationException(String memberName, String folderName, Throwable cause) {
		super("05056", (memberName == null ? "Duplicate sync invitation error.  A sync invitation exists for member and folder" : "Duplicate sync invitation error.  A sync invitation exists for member %s and folder %s: %s"), convertObjectsToObjectArray(memberName, folderName, cause), cause);
	}
	
	/**
	 * Passes a null cause. The template choice is unchanged.
	 */
	public DuplicateSyncInvitationException(String memberName, String folderName) {
		this(memberName, folderName, null);
	}
}
