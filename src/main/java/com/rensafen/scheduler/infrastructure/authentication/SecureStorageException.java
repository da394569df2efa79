package com.rensafen.scheduler.infrastructure.authentication;

/**
 * A value could not be read from or written to the secure storage.
 */
public class SecureStorageException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The cause may be null, as for a value without the version 1 prefix.
	 */
	public SecureStorageException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
