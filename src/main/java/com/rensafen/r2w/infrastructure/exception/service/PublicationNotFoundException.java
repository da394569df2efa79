package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when a publication is not found.
 */
public class PublicationNotFoundException extends R2WException {

	/**
	 * This class extends R2WException directly rather than ServiceException, and it has its own
	 * serialVersionUID of 0.
	 */
	private static final long serialVersionUID = 0;

	/**
	 * PublicationNotFoundException constructor.
	 */
	public PublicationNotFoundException(int publicationId) {
		// The int id is boxed into the argument array. For example, id 42 gives "Publication does
		// not exist: ID=42".
		super("03014", "Publication does not exist: ID=%s", R2WExceptionUtil.convertObjectsToObjectArray(publicationId));
	}

}
