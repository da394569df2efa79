/*
 * Refuses publishing to a personal folder under code 05024, without a cause. Whether
 * destinationFolderName is null decides between the plain message and the quoted %s template. The
 * name is passed as data regardless.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantPublishToPersonalFolderException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CantPublishToPersonalFolderException(final String destinationFolderName) {
		super("05024",
				null == destinationFolderName == true ? "Cannot publish to specified personal folder": "Cannot publish to specified personal folder '%s'",
						convertObjectsToObjectArray(destinationFolderName));
	}
}
