/*
 * Reports a URL component that does not follow the key=value form, with error code 114001. Its
 * protected constructor lets subclasses such as InvalidComponentValueException supply their own
 * code and format, while the public constructor fixes this class's pair. Class initialization
 * registers the class with Versions.
 */
package com.rensafen.scheduler.infrastructure.servlet.exception;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public class MalformedURLComponentException extends BadRequestFormatException {
    static final Versions VERSION_MALFORMEDURLCOMPONENTEXCEPTION;
    private static final long serialVersionUID = 954634950;
    private static final String FORMAT="A portion of the URL cannot be parsed; expected format is \"key=value\". Received: {0}";
    private static final String ERROR_CODE="114001";
    protected MalformedURLComponentException(String newErrorCode, String messageFormat,
            Throwable cause, Object[] exceptionDataEN , Object[] exceptionData ) {
        super(newErrorCode,messageFormat,cause, exceptionDataEN, exceptionData);
    }
    public MalformedURLComponentException(Throwable cause, String component){
       // The whole component string is the single data item for {0}, passed identically as English
       // and localized data. For a component "x" the data is {"x"} in both arrays.
       this(ERROR_CODE,FORMAT, cause , new Object[]{component}, new Object[]{component} );
    }
    
    static 
    {
    	Class clazz;
        try
        {
            clazz = Class.forName("com.rensafen.scheduler.infrastructure.servlet.exception.MalformedURLComponentException");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        VERSION_MALFORMEDURLCOMPONENTEXCEPTION = Versions.register(
                clazz,
                "(C) Copyright 2005-2015 Example Vendor Ltd., Sample City, Exampleland",
                "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
    }
}
