/*
 * Note service failure, code 05111; the no-argument constructor delegates with a null cause, which
 * selects the message that has no %s placeholder.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NoteServiceException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NoteServiceException(Throwable e) {
		super("05111", (e == null ? "A note service exception has occurred" : "A note service exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NoteServiceException() {
		this((Throwable)null);
	}

}
