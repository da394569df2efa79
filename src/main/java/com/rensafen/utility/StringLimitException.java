package com.rensafen.utility;

/**
 * Checked exception that has an optional message and no other state.
 */
public class StringLimitException extends Exception {
	private static final long serialVersionUID = -8991687998085898593L;

	public StringLimitException() {
		super();
	}
	
	public StringLimitException(String message) {
		super(message);
	}

}
