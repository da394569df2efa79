/*
 * Reports a print request over the page limit, code 05114.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class PageMartPrintLimitException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public PageMartPrintLimitException(int preSize, int postsize, Throwable e) {
		// With a cause, the template takes the total pages, then the limit, then the cause, for
		// example 120 and 100; without a cause, the message omits all three.
		super("05114", (e == null ? "A pagemart print limit exception has occurred" : "A pagemart print limit exception has occurred.  Total Pages: %d.  Print Limit %d. : %s"), R2WExceptionUtil.convertObjectsToObjectArray(preSize, postsize, e) , e);
	}

	public PageMartPrintLimitException(int preSize, int postsize) {
		this(preSize, postsize, null);
	}

}
