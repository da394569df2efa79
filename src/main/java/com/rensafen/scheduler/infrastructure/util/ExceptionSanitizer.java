package com.rensafen.scheduler.infrastructure.util;

/**
 * The ExceptionSanitizer interface is used to convert an
 * exception to String so that internal classes are not divulged
 * to clients.
 *
 */
public interface ExceptionSanitizer {

    /**
     * Obtain the stack trace for this exception.
     *
     * @param  e the exception from which the trace is to
     *           be obtained.
     * @return the String representation of this stack trace.
     */
    public String getStackTrace(Throwable e);

    /**
     * Obtain the exception message/summary.
     *
     * @param  e the exception from which the message is to
     *           be obtained.
     * @return the String representation of this message
     */
    public String getMessageTrace(Throwable e);

}
