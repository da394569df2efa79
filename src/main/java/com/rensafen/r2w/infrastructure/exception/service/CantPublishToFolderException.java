/*
 * Refuses publishing to a given folder, under code 05023, without a cause. A null folder name
 * picks the plain message; otherwise the template quotes the name through %s.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantPublishToFolderException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CantPublishToFolderException(final String folderName) {
		super("05023",
				null == folderName == true ? "Cannot publish to specified folder": "Cannot publish to specified folder '%s'",
						convertObjectsToObjectArray(folderName));
	}
}
