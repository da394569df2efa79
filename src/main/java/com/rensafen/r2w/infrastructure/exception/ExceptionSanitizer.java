package com.rensafen.r2w.infrastructure.exception;

/**
 * The implementers of this class are expected to take an exception and generate
 * stack and message traces that do not contain values that are considered
 * sensitive information.
 */

public interface ExceptionSanitizer
{
    /**
      * this returns a sanitized message trace
      * @param t Exception to use to build the message trace
      * @return the sanitized message trace
      */
    public String getMessageTrace(Throwable t);

    /**
     * this returns a stack trace
     * @param t Exception to use to build the stack trace
     * @return the sanitized stack trace
     */
    public String getStackTrace(Throwable t);
}
