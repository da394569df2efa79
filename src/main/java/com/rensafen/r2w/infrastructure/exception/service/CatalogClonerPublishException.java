/*
 * Wraps a failure while publishing through the catalog cloner, under code 05026. A non-null cause
 * selects the %s template and is both passed as data and chained.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CatalogClonerPublishException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CatalogClonerPublishException(Throwable cause) {
		super("05026",
				null == cause ? "A catalog cloner publish exception has occurred" : "A catalog cloner publish exception has occurred: %s",
						convertObjectsToObjectArray(cause), cause);
	}

}
