package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

/**
 * Exception thrown when a content search response fails validation, e.g. when
 * more than one matching document is returned.
 */
public class ContentSearchResponseValidationException extends ServiceException {

	private static final long serialVersionUID = 8011805946823173965L;
	
	/**
	 * Error code 06159; only a non-null message selects the formatted text, which reports more
	 * than one matching document.
	 */
	public ContentSearchResponseValidationException(String message, Throwable cause) {
        super(
            "06159",
            (message == null ? "A search response validation exception has occurred" : "A search request validation exception has occurred. Content search cant return more than one matching documents: %s"),
            convertObjectsToObjectArray(message, cause),
            cause);
    }
	
	/**
	 * Without a cause, the formatted message's %s is filled from the message argument.
	 */
	public ContentSearchResponseValidationException(String message) {
        this(message, null);
    }
}
