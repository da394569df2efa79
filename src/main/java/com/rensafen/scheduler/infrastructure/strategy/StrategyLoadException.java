package com.rensafen.scheduler.infrastructure.strategy;

/**
 * Exception that can be thrown by {@link StrategyLoad} implementors
 * and handlers as a result of load problems. 
 *
 */
public class StrategyLoadException extends Exception {

    /**
     * Constant for serializing
     */
    private static final long serialVersionUID = 2719065218549635405L;

    /**
     * Constructor: Create a strategy load exception.
     *
     * @param newMessage
     *      our message
     * @param newCause
     *      our cause
     */
    public StrategyLoadException(String newMessage, Throwable newCause) {
        // The cause may be null, as when a required property is missing.
        super(newMessage, newCause);
    }
}
