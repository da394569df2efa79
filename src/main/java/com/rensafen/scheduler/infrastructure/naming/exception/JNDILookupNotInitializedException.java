package com.rensafen.scheduler.infrastructure.naming.exception;

import com.rensafen.scheduler.infrastructure.exception.SchedulerRuntimeException;
import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Thrown when the JNDI lookup is used before it has been initialized.
 **/
public class JNDILookupNotInitializedException extends SchedulerRuntimeException
{ 
	static final Versions VERSION_JNDILOOKUPNOTINITIALIZEDEXCEPTION =
		Versions.register(com.rensafen.scheduler.infrastructure.naming.exception.JNDILookupNotInitializedException.class, 
				"(C) Copyright 2005-2015 Example Software Corp., Exampleville", 
				"$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z jdoe $");

	/**Serial number*/
	private static final long serialVersionUID = 677868587L;

	/**
	 * English message used as the non-localized format; it has no placeholders, so both data
	 * arrays passed below are empty.
	 */
	private static final String FORMAT = "JNDILookup not initialized";
	/**
	 * The error messageCode <code>114017</code> is used for this exception.
	 */
	private static final String ERROR_CODE = "114017";

	/**
	 * !!!INTERNAL!!! protected constructor ...
	 * @param newErrorCode the error code, defining the pattern of the error message
	 * @param messageFormat not localized but English format
	 * @param cause originating exception
	 * @param exceptionDataEN exception data rendered in the default locale
	 * @param exceptionData exception data rendered in the current locale
	 */
	protected JNDILookupNotInitializedException(final String newErrorCode, final String messageFormat, final Throwable cause, final Object[] exceptionDataEN, final Object[] exceptionData) {
		// Subclasses use this to supply their own error code and format while keeping the cause
		// chain.
		super(newErrorCode, messageFormat, cause, exceptionDataEN, exceptionData);
	}

	/**
	 * Error code
	 * <code>114017</code> JNDILookup not initialized
	 * <br>Instantiation samples using this {@link #ERROR_CODE}:
	 *	<br>new JNDILookupNotInitializedException(cause);	<br>
	 * 
	 * @param cause originating exception
	 */
	public JNDILookupNotInitializedException(final Throwable cause) {
		// Every instance built from a cause carries error code 114017 and no message arguments.
		this(ERROR_CODE, FORMAT, cause, new Object[0], new Object[0]);
	}
    
}
