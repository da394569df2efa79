/*
 * Reports a URL component value that is not a number, with error code 114002. It specializes
 * MalformedURLComponentException through that class's protected constructor, so it keeps its own
 * code and format instead of 114001. It registers itself with Versions when the class is
 * initialized.
 */
package com.rensafen.scheduler.infrastructure.servlet.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public class InvalidComponentValueException extends MalformedURLComponentException {
    static final Versions VERSION_INVALIDCOMPONENTVALUEEXCEPTION;
    private static final long serialVersionUID = 1672053860;
    private static final String FORMAT="Value \"{0}\" cannot be parsed; should be a number";
    private static final String ERROR_CODE="114002";
    protected InvalidComponentValueException(String newErrorCode, String messageFormat,
            Throwable cause, Object[] exceptionDataEN , Object[] exceptionData ) {
        super(newErrorCode,messageFormat,cause, exceptionDataEN, exceptionData);
    }
    public InvalidComponentValueException(Throwable cause, String value){
       // The same one-element data goes to both the English and localized slots and fills {0}. For
       // example, value "abc" gives code 114002 with data {"abc"} in each array.
       this(ERROR_CODE,FORMAT, cause , new Object[]{value}, new Object[]{value} );
    }
    
    static 
    {
    	Class clazz;
        try
        {
            clazz = Class.forName("com.rensafen.scheduler.infrastructure.servlet.exception.InvalidComponentValueException");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        VERSION_INVALIDCOMPONENTVALUEEXCEPTION = Versions.register(
                clazz,
                "(C) Copyright 2005-2015 Example Vendor Ltd., Sample City, Exampleland",
                "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
    }
}
