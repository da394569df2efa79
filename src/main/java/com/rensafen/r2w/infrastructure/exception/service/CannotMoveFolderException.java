/*
 * Reports a failed folder move under code 05014, in two forms that differ only in how the reason
 * arrives. Both choose the template by fromFolder alone, so a null toFolder still lands in the
 * detailed message.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CannotMoveFolderException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CannotMoveFolderException(final String fromFolder, final String toFolder, final Throwable cause) {
		super("05014",
				null == fromFolder == true ? "Cannot move folder" : "Cannot move folder %s to %s: %s",
						convertObjectsToObjectArray(fromFolder, toFolder, cause),
						cause);
	}
	
	/**
	 * Takes the reason as text, so nothing is chained as the cause; the string goes only into the
	 * third data value.
	 */
	public CannotMoveFolderException(final String fromFolder, final String toFolder, final String cause) {
        super("05014",
                null == fromFolder == true ? "Cannot move folder" : "Cannot move folder %s to %s: %s",
                        convertObjectsToObjectArray(fromFolder, toFolder, cause));
    }
}
