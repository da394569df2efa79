/*
 * Reconciliation-process management failure, code 05096. A non-null cause adds a %s to the
 * message; the no-argument constructor delegates with null, which gives the plain message and no
 * chained cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ManageReconciliationProcessesException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public ManageReconciliationProcessesException(Throwable e) {
		super("05096", (e == null ? "A manage reconciliation processes exception has occurred" : "A manage reconciliation processes exception has occurred: %s"), R2WExceptionUtil.convertObjectsToObjectArray(e) , e);
	}

	public ManageReconciliationProcessesException() {
		this(null);
	}

}
