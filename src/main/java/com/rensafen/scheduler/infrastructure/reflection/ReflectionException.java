package com.rensafen.scheduler.infrastructure.reflection;

/**
 * Encapsulates exceptions that can occur as a result of, or during, the creation
 * of objects through reflection.  These exceptions can be checked; others should
 * cause the system to stop processing.
 *
 */
public class ReflectionException extends Exception {

	private static final long serialVersionUID = -3110574623357466774L;

	/**
	 * The class name becomes the message and the real failure is kept as the cause.
	 */
	public ReflectionException(final String className, final Throwable cause) {
		super(className, cause);
	}
}
