package com.rensafen.scheduler.infrastructure.repeater;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.repeater.exception.RepeaterAbortedException;

/**
 * Factory for repeater objects.
 *
 */
public class RepeaterFactory {
    /**
     * Registration runs when the class is initialized; the field is not read here.
     */
    final static Versions VERSION_RepeaterFactory = Versions.register(RepeaterFactory.class,
            "(C) Copyright 2013-2015 Example Vendor B.V., Sampletown, The Netherlands",
            "$Id: RepeaterFactory.java 80333 2015-01-01 21:40:00Z devuser $");

    /**
     * Creates Repeater for the specified operation.
     * 
     * @param operation
     *            Operation to repeat using the repeater.
     * @return Repeater for the operation.
     */
    public static Repeater createRepeater(RepeatOperation operation) {
        // A new RepeaterImpl is created on each call, so its repeat count and start time are never
        // shared between calls.
        return new RepeaterImpl(operation);
    }

    /**
     * Convenience utility function for executing operation immediately.
     * 
     * @param operation
     *            Operation to execute.
     */
    public static void repeat(RepeatOperation operation) throws RepeaterAbortedException {
        // Runs on the calling thread and blocks until the operation succeeds, it is aborted, or
        // the thread is interrupted.
        createRepeater(operation).start();
    }
}
