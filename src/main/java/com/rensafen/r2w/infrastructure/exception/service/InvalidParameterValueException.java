/*
 * Signals an invalid value for a named parameter under code 05029, without a cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidParameterValueException extends ServiceException {
    
    private static final long serialVersionUID = 1L;
    
    public InvalidParameterValueException(String param, String value) {
        // The generic text is used only when both are null; the array is value then param,
        // matching the slot order of the template.
        super("05029",((param == null && value == null) ? "Invalid parameter value" : "Invalid value '%s' specified for parameter '%s'."),R2WExceptionUtil.convertObjectsToObjectArray(new Object[] {value,param}));
    }
}
