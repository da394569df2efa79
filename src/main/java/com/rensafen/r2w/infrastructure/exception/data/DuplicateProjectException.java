/*
 * Database exception, code 10016, for a project name that is already taken.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class DuplicateProjectException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public DuplicateProjectException(String projectName) {
		// A null project name picks the generic message; otherwise the name fills the %s
		// placeholder.
		super("10016", projectName == null ? "Project already exists" : "Project already exists with the name:%s.", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { projectName }), null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
