/*
 * Database exception, code 10011, for a publication that is already a member's favorite.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicateFavoriteException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicateFavoriteException(int memberId, int publicationId) {
		// A member id below 1, for example 0, selects the generic message. Otherwise the
		// publication id is listed before the member id, matching the template order.
		super("10011", memberId < 1 ? "Publication is already a favorite for this member" : "Publication id %d is already already a favorite for member %d.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { Integer.valueOf(publicationId), Integer.valueOf(memberId) }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
