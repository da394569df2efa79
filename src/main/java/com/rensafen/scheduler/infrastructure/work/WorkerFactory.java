package com.rensafen.scheduler.infrastructure.work;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Creates {@link Worker} or {@link MessageEnabledWorker} implementations.
 */
public final class WorkerFactory {

    private static final String COPYRIGHT_MESSAGE = "(C) Copyright 2005-2015 Example Software Ltd., Sampletown, Exampleland";

    private static final String ID = "$Id: WorkerFactory.java 80333 2015-01-01 21:40:00Z bjones $";

    private static final Logger log;

    static {
        Class plainClass;
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.WorkerFactory");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        log = LoggerFactory.getRegisteredLogger(plainClass, COPYRIGHT_MESSAGE, ID);
    }

    /**
     * Create a worker
     *
     * @param name name of the worker
     * @param w work implementation
     * @param restartOnException on exception either shutdown or restart worker
     * @return New worker
     */
    public static Worker createWorker(String name, Work w, boolean restartOnException) {
        // Passes null for both the logging key and its value, so no ThreadLocalLogger entry is
        // set.
        return createWorker(name, w, restartOnException, null, null);
    }

    /**
     * Create a message enabled worker
     *
     * @param name name of the worker
     * @param newEnhancedWork message enabled work implementation
     * @param restartOnEx on exception either shutdown or restart worker
     * @return New message enabled worker
     */
    public static MessageEnabledWorker createMessageEnabledWorker(String name, MessageEnabledWork newEnhancedWork, boolean restartOnEx) {
        // Passes null for both the logging key and its value. The thread priority defaults to
        // NORM_PRIORITY.
        return createMessageEnabledWorker(name, newEnhancedWork, restartOnEx, null, null);
    }

    /**
     * Create Worker with user defined key and value for ThreadLocalLogger.
     *
     * @param newKey key to store newValue for in ThreadLocalLogger
     * @param name name of the worker
     * @param w work implementation
     * @param restartOnException on exception either shutdown or restart worker
     * @param newValue value to store for newKey in ThreadLocalLogger
     * @return New worker
     */
    public static Worker createWorker(String name, Work w, boolean restartOnException,
                                      String newKey, String newValue) {
        log.debug("Worker created");
        // Returned unstarted. The caller must call start exactly once.
        return new WorkerImpl(name, w, restartOnException, newKey, newValue);
    }

    /**
     * Create Message Enhanced Worker with user defined key and value for ThreadLocalLogger.
     *
     * @param newKey key to store newValue for in ThreadLocalLogger
     * @param name name of the worker
     * @param newEnhancedWork message enhanced work implementation
     * @param restartOnEx on exception either shutdown or restart worker
     * @param newValue value to store for newKey in ThreadLocalLogger
     * @param threadPriority to explicitly set the priority to be used for this thread
     * @return New message enhanced worker
     */
    public static MessageEnabledWorker createMessageEnabledWorker(String name, MessageEnabledWork newEnhancedWork,
                boolean restartOnEx, String newKey, String newValue, int threadPriority) {
        log.debug("MessageEnabledWorker created");
        // The constructor attaches a new message queue to the work. The same work object must not
        // be given to two workers, or the second queue replaces the first.
        return new MessageEnabledWorkerImpl(name, newEnhancedWork, restartOnEx, newKey, newValue, threadPriority);
    }
    
    /**
     * Create Message Enhanced Worker with user defined key and value for ThreadLocalLogger.
     *
     * @param newKey key to store newValue for in ThreadLocalLogger
     * @param name name of the worker
     * @param newEnhancedWork message enhanced work implementation
     * @param restartOnEx on exception either shutdown or restart worker
     * @param newValue value to store for newKey in ThreadLocalLogger
     * @return New message enhanced worker
     */
    public static MessageEnabledWorker createMessageEnabledWorker(String name, MessageEnabledWork newEnhancedWork,
                boolean restartOnEx, String newKey, String newValue) {
        // Uses the default thread priority.
        return createMessageEnabledWorker(name, newEnhancedWork, restartOnEx, newKey, newValue, Thread.NORM_PRIORITY);
    }
}
