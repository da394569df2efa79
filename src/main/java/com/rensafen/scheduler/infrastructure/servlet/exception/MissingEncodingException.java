/*
 * Reports that the JVM lacks a named character encoding, with error code 114006. Unlike the other
 * exceptions in this package, it extends SchedulerRuntimeException rather than
 * BadRequestFormatException. It too registers its class with Versions during class initialization.
 */
package com.rensafen.scheduler.infrastructure.servlet.exception;

import com.rensafen.scheduler.infrastructure.exception.SchedulerRuntimeException;
import com.rensafen.scheduler.infrastructure.logging.Versions;

public class MissingEncodingException extends SchedulerRuntimeException {
	
	protected MissingEncodingException(String newErrorCode, String newMessage, Throwable cause, Object[] exceptionDataEN, Object[] exceptionDataLocalized) {
		super(newErrorCode, newMessage, cause, exceptionDataEN, exceptionDataLocalized);
	}

	public MissingEncodingException(Throwable cause, String parameter) {
		this(ERROR_CODE, FORMAT, cause, new Object[] {parameter}, new Object[] {parameter});
	}
	
	/**
	 * These are declared after the constructors that use them. As compile-time constants they are
	 * usable there regardless of their position.
	 */
	private static final String FORMAT="Missing character encoding ({0}) from the JVM";
	private static final String ERROR_CODE="114006";

    static
    {
        Class clazz;
        try
        {
            clazz = Class.forName("com.rensafen.scheduler.infrastructure.servlet.exception.MissingEncodingException");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        // The final field declared further down is assigned here. Java permits this because the
        // assignment refers to the field by its simple name.
        VERSION_MISSINGENCODINGEXCEPTION = Versions.register(
                clazz,
                "(C) Copyright 2005-2015 Example Vendor Ltd., Sample City, Exampleland",
                "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
    }

    /**
     * Constant for serializing
     */
    private static final long serialVersionUID = -1996805226L;

    static final Versions VERSION_MISSINGENCODINGEXCEPTION;
}
