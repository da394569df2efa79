package com.rensafen.r2w.infrastructure.exception;

import com.rensafen.r2w.infrastructure.logging.Versions;

/**
 * Utility methods for building exception data.
 */
public class R2WExceptionUtil extends ExceptionUtil
{
    static final Versions VERSION_R2WExceptionUtil = Versions.register(R2WExceptionUtil.class, "(C) Copyright 2015 Example Corp.", "$Id: R2WExceptionUtil.java 81760 2015-03-19 19:12:08Z devuser $");


    /**
     * Generate an array of objects from a collection of objects
     * @param objs the objects
     * @return the objects as an array
     */
    public static Object[] convertObjectsToObjectArray(Object ... objs)
    {
        // Returns the varargs array itself. Passing an Object[] directly returns that same array,
        // not a copy.
        Object msg[] = objs;
        return msg;
    }
    
    
    /**
     * @return returns a critical exception data array to have the support team notified
     */
    public static Object[] getOEMSupport()
    {
        Object[] rtn = new Object[1];
        // The single data element "support" is the marker for critical errors that need the
        // support team notified.
        rtn[0] = "support";
        return rtn;
    }
    
}
