/*
 * Rejects publishing an empty file under code 05021, without a cause. A null source path yields
 * the plain text; otherwise the %s template is used with the path as data.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CantPublishEmptyFileException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CantPublishEmptyFileException(final String srcFileNameAndPath) {
		super("05021",
				null == srcFileNameAndPath == true ? "Cannot publish file because it is empty": "Cannot publish file %s because it is empty",
						convertObjectsToObjectArray(srcFileNameAndPath));
	}
}
