/*
 * Flags an invalid cache under code 05009. A non-null cause selects the %s template and is handed
 * over as message data; the no-argument form passes null.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CacheInvalidException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CacheInvalidException(final Throwable cause) {
		super("05009",
				null == cause ? "Invalid cache exception" : "Invalid cache exception: %s",
						convertObjectsToObjectArray(cause));
	}

	public CacheInvalidException() {
		this(null);

	}
}
