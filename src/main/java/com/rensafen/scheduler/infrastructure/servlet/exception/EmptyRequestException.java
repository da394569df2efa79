/*
 * Reports a request that carried no information at all, with error code 114004 and a fixed
 * message. It extends MissingInformationException but goes through that class's protected
 * constructor, so it never builds a missing-keys list. Its static block registers the class with
 * Versions like its siblings.
 */
package com.rensafen.scheduler.infrastructure.servlet.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public class EmptyRequestException extends MissingInformationException {
    static final Versions VERSION_EMPTYREQUESTEXCEPTION;
    private static final long serialVersionUID = 134172109;
    private static final String FORMAT="Empty request; did not contain any information";
    private static final String ERROR_CODE="114004";
    protected EmptyRequestException(String newErrorCode, String messageFormat,
            Throwable cause, Object[] exceptionDataEN , Object[] exceptionData ) {
        super(newErrorCode,messageFormat,cause, exceptionDataEN, exceptionData);
    }

    public EmptyRequestException(Throwable cause){
        // The message format has no placeholder, so both the English and localized data arrays are
        // left empty.
        this(ERROR_CODE, FORMAT, cause , new Object[]{}, new Object[]{} );
    }
    
    static 
    {
    	Class clazz;
        try
        {
            clazz = Class.forName("com.rensafen.scheduler.infrastructure.servlet.exception.EmptyRequestException");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        VERSION_EMPTYREQUESTEXCEPTION = Versions.register(
                clazz,
                "(C) Copyright 2005-2015 Example Vendor Ltd., Sample City, Exampleland",
                "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
    }
}
