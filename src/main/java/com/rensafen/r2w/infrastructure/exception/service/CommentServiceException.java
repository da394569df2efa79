/*
 * Wraps comment service failures under code 05032. The comparison with true reduces to a null test
 * on the cause; a non-null cause selects the %s template and is chained.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CommentServiceException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	public CommentServiceException(final Throwable cause) {
		super("05032",
				null == cause == true ? "A comment service exception has occurred": "A comment service exception has occurred: %s",
						convertObjectsToObjectArray(cause),
						cause);
	}
}
