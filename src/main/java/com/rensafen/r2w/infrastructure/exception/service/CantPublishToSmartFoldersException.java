/*
 * Refuses publishing to smart folders under code 05025, with no cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantPublishToSmartFoldersException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CantPublishToSmartFoldersException(final String destinationFolderName) {
		super("05025",
				null == destinationFolderName == true ? "Cannot publish to smart folders": "Cannot publish to smart folders '%s'",
						convertObjectsToObjectArray(destinationFolderName));
	}
	
	/**
	 * Passes a null name, so the plain message without the quoted %s slot is chosen.
	 */
	public CantPublishToSmartFoldersException() {
	    this((String)null);
	}
	
}
