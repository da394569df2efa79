/*
 * Reports a failed folder creation under code 05010.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CannotCreateFolderException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CannotCreateFolderException(final String pid, final Throwable cause) {
		// The test reduces to pid being null. In that case the plain message applies, though pid
		// and cause still go into the data array.
		super("05010",
				null == pid == true ? "Cannot create folder" : "Cannot create folder %s: %s",
						convertObjectsToObjectArray(pid, cause),
						cause);
	}
}
