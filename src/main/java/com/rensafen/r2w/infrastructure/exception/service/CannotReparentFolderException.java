/*
 * Reports a failed folder reparent under code 05015. A null fromFolder selects the plain message.
 * Otherwise both folder names and the cause supply the three data values, and the cause is also
 * chained.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CannotReparentFolderException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CannotReparentFolderException(final String fromFolder, final String toFolder, final Throwable cause) {
		super("05015",
				null == fromFolder == true ? "Cannot reparent folder" : "Cannot reparent folder %s to %s: %s",
						convertObjectsToObjectArray(fromFolder, toFolder, cause),
						cause);
	}
}
