/*
 * Refuses publishing to a catalog root, under code 05022. The cause only supplies message data and
 * is not chained. The no-argument constructor passes null to get the plain text.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantPublishToCatalogRootException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CantPublishToCatalogRootException(final Throwable cause) {
		super("05022",
				null == cause ? "Cannot publish to a root directory": "Cannot publish to a root directory: %s",
						convertObjectsToObjectArray(cause));
	}

	public CantPublishToCatalogRootException() {
		this(null);
	}
}
