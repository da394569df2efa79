package com.rensafen.scheduler.infrastructure.reflection;

/**
 * An object can not be assigned to an interface.
 * 
 */
public class NotAssignableException extends Exception {

	private static final long serialVersionUID = -6555483644179274703L;

	/**
	 * Builds a message of the form "Unable to assign <class> to <interface>".
	 */
	public NotAssignableException(final String interfaceName, final String className) {
		super(new StringBuffer("Unable to assign ").append(className).append(" to ").append(interfaceName).toString());
	}
}
