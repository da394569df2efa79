package com.rensafen.r2w.infrastructure.text;

/**
 * Thrown by a SimpleParser when the input does not match what it expects.
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message already names the line and token where the parser stopped.
	 */
	public ParseException(final String message, final SimpleParser parser) {
		// Only the message is kept; the parser argument is not stored.
		super(message);
	}
}
