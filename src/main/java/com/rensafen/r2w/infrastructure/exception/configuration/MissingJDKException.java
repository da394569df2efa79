package com.rensafen.r2w.infrastructure.exception.configuration;

/**
 * Thrown when no Java JDK is detected.
 */
public class MissingJDKException extends ConfigurationException {

	private static final long serialVersionUID = 1L;

	public MissingJDKException() {
		// Code 07001. The message has no placeholders, so the data array is empty.
		super("07001", "Java JDK not detected.", new Object[] {});
	}
}
