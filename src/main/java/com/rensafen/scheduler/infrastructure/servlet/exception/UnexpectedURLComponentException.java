/*
 * Reports a URL component key that is unexpected or duplicated, with error code 114005. It extends
 * BadRequestFormatException directly and offers the usual protected pass-through constructor for
 * subclasses. It registers the class with Versions when initialized.
 */
package com.rensafen.scheduler.infrastructure.servlet.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public class UnexpectedURLComponentException extends BadRequestFormatException {
    static final Versions VERSION_UNEXPECTEDURLCOMPONENTEXCEPTION;
    private static final long serialVersionUID = 2137188272;
    private static final String FORMAT="Unexpected or duplicate component key encountered: {0}";
    private static final String ERROR_CODE="114005";
    protected UnexpectedURLComponentException(String newErrorCode, String messageFormat,
            Throwable cause, Object[] exceptionDataEN , Object[] exceptionData ) {
        super(newErrorCode,messageFormat,cause, exceptionDataEN, exceptionData);
    }
    public UnexpectedURLComponentException(Throwable cause, String key){
       // Only the key, not the full component, fills {0}. Key "id" gives data {"id"} in both the
       // English and localized arrays.
       this(ERROR_CODE,FORMAT, cause , new Object[]{key}, new Object[]{key} );
    }
    
    static 
    {
    	Class clazz;
        try
        {
            clazz = Class.forName("com.rensafen.scheduler.infrastructure.servlet.exception.UnexpectedURLComponentException");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        VERSION_UNEXPECTEDURLCOMPONENTEXCEPTION = Versions.register(
                clazz,
                "(C) Copyright 2005-2015 Example Vendor Ltd., Sample City, Exampleland",
                "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
    }
}
