/*
 * Rejects publishing a file with a blank name, under code 05020. The comparison with true reduces
 * to a null check on the destination folder; when a folder is present, the quoted %s template is
 * used.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantPublishBlankFilenameException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CantPublishBlankFilenameException(final String destinationFolderName) {
		super("05020",
				null == destinationFolderName == true ? "Cannot publish blank filename to folder": "Cannot publish blank filename to folder: '%s'",
						convertObjectsToObjectArray(destinationFolderName));
	}
}
