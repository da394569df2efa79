/*
 * Failure of a move to a subfolder, code 05103; a non-null cause is chained and fills %s, while
 * the no-argument form uses the plain message.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class Move2SubfolderException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public Move2SubfolderException(Throwable e) {
		super("05103", (e == null ? "A move to subfolder exception has occurred" : "A move to subfolder exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public Move2SubfolderException() {
		this(null);
	}

}
