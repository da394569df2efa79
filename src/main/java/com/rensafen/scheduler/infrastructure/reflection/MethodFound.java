package com.rensafen.scheduler.infrastructure.reflection;

/**
 * Transmits the "method was found" boolean attribute from MethodDefinition.call to
 * the client.
 * 
 */

public class MethodFound {
	/**
	 * Starts false; call only ever sets it true, so reset it before reusing an instance.
	 */
	private boolean found;

	public void setFound(final boolean newFound) {
		found = newFound;
	}

	public boolean getFound() {
		return found;
	}

	public void reset() {
		setFound(false);
	}
}
