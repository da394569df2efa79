/*
 * Approver transform failure, code 05108; the bare this(null) resolves to the single Throwable
 * constructor, so no cause is chained and the plain message is chosen.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class NewApproverTransformException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public NewApproverTransformException(Throwable e) {
		super("05108", (e == null ? "A approver transform exception has occurred" : "A approver transform exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public NewApproverTransformException() {
		this(null);
	}

}
