package com.rensafen.scheduler.infrastructure.strategy;

/**
 * Exception ignore, matching an exception by its class and its message.
 *
 */
class ExceptionIgnore {

    /**
     * Name of the exception class to ignore (match).
     */
    private String exceptionClass;

    /**
     * Contents of the exception message to ignore (match)
     */
    private String exceptionMessage;

    /**
     * Replacement message, to be logged instead of the original exception
     * and stack trace
     */
    private String replacementMessage;

    /**
     * Constructor.
     * 
     * @param newExceptionClass
     *        the name of the class to ignore
     * @param newExceptionMessage
     *        the message to match; can be null to just catch the class, 
     *        otherwise it must be found in the message
     * @param newReplacementMessage
     *        the message to substitute the original exception (and stack trace)
     *        with in the log
     */
    public ExceptionIgnore(String newExceptionClass, String newExceptionMessage, String newReplacementMessage) {
        exceptionClass = newExceptionClass;
        exceptionMessage = newExceptionMessage;
        replacementMessage = newReplacementMessage;
    }

    /**
     * Does this ignore match the cause specified?
     * 
     * @return true when this ignore matches this cause
     */
    public boolean matches(Throwable aCause) {
        /*
         * Walk the exception causes, and look for one that we can match. We match by
         * comparing the class name, and if we have a message to look for, by looking
         * if that message is contained in the one we have.
         */
        for (Throwable cause = aCause; cause != null; cause = cause.getCause()) {
            // The class name must match exactly; subclasses of the named class do not match.
            if (exceptionClass.equals(cause.getClass().getName())) {
                String causeMessage = cause.getMessage();
                // A null pattern matches any message; otherwise the cause must have a non-null
                // message containing the pattern.
                if (exceptionMessage == null || 
                    (causeMessage != null && 
                     causeMessage.indexOf(exceptionMessage) != -1)) {
                    return true;
                }
            }
        }
        // No cause in the chain matched, or the chain was null.
        return false;
    }

    /**
     * Get method for the replacement message
     * 
     * @return
     *      the message that is to be substituted instead of the exception
     */
    public String getReplacementMessage() {
        return replacementMessage;
    }       
}
