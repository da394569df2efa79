/*
 * Database exception, code 10035, raised when no scenarios were found to delete.
 */
package com.rensafen.r2w.infrastructure.exception.data;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ScenarioDeleteException extends RWDBException {

	private static final long serialVersionUID = 8946861369486431532L;

	public ScenarioDeleteException(int projectId) {
		// Only a project id of exactly 0 selects the generic message; a negative id still fills
		// the %d placeholder.
		super("10035",  projectId == 0? "No scenarios found to delete" : "No scenarios found to delete in project: %d", R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { projectId }),null); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
