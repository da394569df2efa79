/*
 * Base for the service exceptions that fills in defaults before handing everything to
 * R2WException: code 05000 when none is given, and a generic message with '%s' when the message is
 * null. Subclasses pass their own code, format and data array.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WException;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class ServiceException extends R2WException {

    private static final long serialVersionUID = 6700786646259459790L;

    protected ServiceException (String code,
                                String message,        
                                Object[] newExceptionData,
                                Throwable cause) {
        super(
              (code == null ?  "05000" : code),
              (message == null  ?  "A service exception has occurred: '%s'"  : message),
              newExceptionData, 
              cause);
    }
    
    protected ServiceException (String code,
                                String explanation,        
                                Object[] newExceptionData) {
        // Used by subclasses that have no cause to chain.
        this(code, explanation, newExceptionData, null);
    }

    public ServiceException (Throwable cause) {
        // Both code and message are null, so the defaults above apply, and the cause becomes the
        // data value.
        this(null, null, convertObjectsToObjectArray(cause), cause);
    }
}
