package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * This exception is thrown when a member is not authorized to perform a sync operation
 * for a folder in a catalog.
 */
public class SyncAuthorizationException extends AuthorizationException {	
	private static final long serialVersionUID = 6944924373529826778L;

	private static final String ID = "01090";
	/**
	 * There is no null branch, so all three placeholders are always filled.
	 */
	private static final String MSG = "Member id %s is not authorized to perform sync operation for folder id %s in catalog id %s.";

	/**
	 * Constructor.
	 * 
	 * @param catalogId The catalog identifier.
	 * @param memberId The member identifier associated with the authorization exception.
	 * @param folderId The folder identifier of the operation being performed.
	 */
	public SyncAuthorizationException(final int catalogId, final int memberId, final int folderId) {
		// The argument order is member, folder, then catalog, which differs from the parameter
		// order of catalogId, memberId, folderId. Keep the array matched to MSG, not to the
		// signature.
		super(
				ID,
				MSG,
				R2WExceptionUtil.convertObjectsToObjectArray(memberId, folderId, catalogId),
				null);
	}

}
