package com.rensafen.scheduler.infrastructure.reflection;

/**
 * This exception indicates that a property was found in a parameter set but not on the object that it
 * was being assigned to.
 */
public class PropertyNotFoundException extends Exception {

	private static final long serialVersionUID = 6895530953744054799L;

	/**
	 * Builds a message of the form "Property <name> not found on <class>".
	 */
	public PropertyNotFoundException(final String newClassName, final String newName) {
		super(new StringBuffer("Property ").append(newName).append(" not found on ").append(newClassName).toString());
	}
}
