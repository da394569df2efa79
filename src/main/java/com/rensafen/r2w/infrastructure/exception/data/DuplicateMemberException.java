/*
 * Database exception for a duplicate member, keyed either by name (code 10014) or by numeric id
 * (code 10015).
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicateMemberException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicateMemberException(String memberName, Throwable cause) {
		// A null name selects the generic message. The cause is kept both in the data after the
		// name and as the exception's cause.
		super("10014", memberName == null ? "Member already exists" : "Member %s already exists.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { memberName, cause }), cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public DuplicateMemberException(int memberId) {
		// An id of zero or less selects the generic message; for example, 5 gives "Member ID 5
		// already exists.".
		super("10015", memberId <= 0 ? "Member ID already exists" : "Member ID %d already exists.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { Integer.valueOf(memberId) }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public DuplicateMemberException(String memberName) {
		// Delegates to the name-and-cause form with a null cause.
		this(memberName, null);
	}
}
