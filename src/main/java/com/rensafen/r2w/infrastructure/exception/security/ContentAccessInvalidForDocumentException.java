/*
 * Reports, under code 01012 and with no cause, that a user lacks content access to a document.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class ContentAccessInvalidForDocumentException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public ContentAccessInvalidForDocumentException(String username, int documentId) {
		
		// documentId follows username in the data, matching the %s then %d order of the template;
		// a null username gives the plain message, yet the ID is still passed as data.
		super("01012",
			  username == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(username, documentId),
			  null);
	}

	private static final String DEFAULT_MESSAGE = "User does not have sufficient content access for document";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "User %s does not have sufficient content access for document %d";

}
