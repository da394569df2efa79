/*
 * Reports a request that exceeds the maximum page size, code 05115, with no cause attached.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class PageSizeExceededException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;

	public PageSizeExceededException(int pageSize, int maxSize) {
		// The data is ordered max size first and requested size second to match the template, for
		// example max 100 and request 250; a page size of zero or less uses the plain message.
		super("05115", (pageSize <= 0 ? "The maximum page size has been exceeded for this request" : "The maximum page size %d has been exceeded for this request of size %d"), R2WExceptionUtil.convertObjectsToObjectArray(maxSize, pageSize));
	}
}
