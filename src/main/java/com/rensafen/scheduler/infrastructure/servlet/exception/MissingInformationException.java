/*
 * Reports a request lacking required keys, with error code 114003, and is the parent of
 * EmptyRequestException. The public constructor renders the key list to a string for the {0} slot.
 * The protected constructor passes any code and format through to BadRequestFormatException, and
 * class initialization registers the class with Versions.
 */
package com.rensafen.scheduler.infrastructure.servlet.exception;

import com.rensafen.scheduler.infrastructure.exception.ExceptionMessageUtil;
import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.List;

public class MissingInformationException extends BadRequestFormatException {
    static final Versions VERSION_MISSINGINFORMATIONEXCEPTION;
    private static final long serialVersionUID = 2005367529;
    private static final String FORMAT="Request missing information; missing keys: {0}";
    private static final String ERROR_CODE="114003";
    protected MissingInformationException(String newErrorCode, String messageFormat,
            Throwable cause, Object[] exceptionDataEN , Object[] exceptionData ) {
        super(newErrorCode,messageFormat,cause, exceptionDataEN, exceptionData);
    }
    public MissingInformationException(Throwable cause, List missingKeys){
       // ExceptionMessageUtil.toString is called once per array, so the English and localized data
       // each hold their own rendering of missingKeys. What it yields for a null or empty list
       // depends on that utility.
       this(ERROR_CODE,FORMAT, cause
               , new Object[]{ExceptionMessageUtil.toString(missingKeys)}
               , new Object[]{ExceptionMessageUtil.toString(missingKeys)}
             );
    }
    
    static 
    {
    	Class clazz;
        try
        {
            clazz = Class.forName("com.rensafen.scheduler.infrastructure.servlet.exception.MissingInformationException");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        VERSION_MISSINGINFORMATIONEXCEPTION = Versions.register(
                clazz,
                "(C) Copyright 2005-2015 Example Vendor Ltd., Sample City, Exampleland",
                "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
    }
}
