/*
 * Reports a name collision in a destination folder, identified either by name under code 05030 or
 * by id under code 05031. Each public one-argument constructor delegates to its two-argument
 * counterpart with a null cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CollisionFoundInDestinationFolderException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CollisionFoundInDestinationFolderException(final String dstFolderName, final Throwable cause) {
		super("05030",
				null == dstFolderName == true ? "Collision found in destination folder.":"Collision found in destination folder %s: %s",
						convertObjectsToObjectArray(dstFolderName, cause),
						cause);
	}

	/**
	 * Private and reachable only through the int constructor, so the cause here is always null.
	 * Ids of zero or below pick the plain text. An id such as 42 picks the %d template, whose
	 * second slot is paired with the null cause.
	 */
	private CollisionFoundInDestinationFolderException(final int dstFolderId, final Throwable cause) {
		super("05031",
				0 >= dstFolderId ? "Collision found in destination folder.":"Collision found in destination folder %d: %s",
						convertObjectsToObjectArray(dstFolderId, cause),
						cause);
	}

	public CollisionFoundInDestinationFolderException(String dstFolderName){
		this(dstFolderName, (Throwable) null);
	}

	public CollisionFoundInDestinationFolderException(int dstFolderId){
		this(dstFolderId, (Throwable) null);
	}
}
