/*
 * Base class for the security exceptions: it forwards code, message, data and cause to
 * R2WException after replacing nulls with defaults.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class AuthorizationException extends R2WException {

	private static final long serialVersionUID = 5680088356002259998L;
	
	protected AuthorizationException(String code, String message, Object[] newExceptionData, Throwable cause){
		// A null code becomes 01005 and a null message becomes the two-slot DEFAULT_MESSAGE;
		// non-null values pass through unchanged.
		super(code == null ? "01005" : code ,
        		message == null ? DEFAULT_MESSAGE : message,
        				newExceptionData, 
                cause);
	}
	
	protected AuthorizationException(String code, String message, Throwable cause) {
		// The cause becomes the sole exception data value.
		this(code, message, R2WExceptionUtil.convertObjectsToObjectArray(cause), cause);
	}

	private static final String DEFAULT_MESSAGE = "An authorization exception has occurred for User ID '%s': '%s'";

}
