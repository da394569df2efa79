/*
 * Reports an invalid database name under code 01019, with a fixed message, no cause and no
 * arguments.
 */
package com.rensafen.r2w.infrastructure.exception.security;

public class DatabaseNameInvalidException extends AuthorizationException {

	private static final long serialVersionUID = 8011805946823173965L;

	public DatabaseNameInvalidException() {
		
		super("01019",
			  DEFAULT_MESSAGE,
			  (Throwable)null);
	}

	private static final String DEFAULT_MESSAGE = "The database name is invalid.";

}
