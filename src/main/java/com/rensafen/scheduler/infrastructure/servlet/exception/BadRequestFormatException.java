/*
 * Abstract parent of the request-format exceptions in this package. Beyond SchedulerException it
 * adds only a pass-through constructor and, at class initialization, a registration of the class
 * with Versions, whose result is kept in a static field.
 */
package com.rensafen.scheduler.infrastructure.servlet.exception;

import com.rensafen.scheduler.infrastructure.exception.SchedulerException;
import com.rensafen.scheduler.infrastructure.logging.Versions;

public abstract class BadRequestFormatException
  extends SchedulerException
{
    static final Versions VERSION_BADREQUESTFORMATEXCEPTION;
    private static final long serialVersionUID = -1028392498L;
    
    protected BadRequestFormatException(String newErrorCode, String messageFormat, Throwable cause, Object[] exceptionDataEN, Object[] exceptionData)
    {
        super(newErrorCode, messageFormat, cause, exceptionDataEN, exceptionData);
    }
    
    static 
    {
    	Class clazz;
        try
        {
            // The string must name this class exactly. A failed lookup is rethrown as
            // NoClassDefFoundError, so class initialization fails rather than leaving the version
            // field unset.
            clazz = Class.forName("com.rensafen.scheduler.infrastructure.servlet.exception.BadRequestFormatException");
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        VERSION_BADREQUESTFORMATEXCEPTION = Versions.register(
                clazz,
                "(C) Copyright 2005-2015 Example Vendor Ltd., Sample City, Exampleland",
                "$Id: Exceptions.java.tmpl 80333 2015-01-01 21:40:00Z builder $");
    }
}
