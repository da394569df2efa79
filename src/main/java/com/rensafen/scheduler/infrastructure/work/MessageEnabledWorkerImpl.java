package com.rensafen.scheduler.infrastructure.work;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Implementor of {@link MessageEnabledWorker}.
 */
final class MessageEnabledWorkerImpl extends WorkerImpl implements MessageEnabledWorker {

    /**
     * Both registrations repeat the class lookup. A failed lookup aborts class loading with
     * NoClassDefFoundError.
     */
    static final String COPYRIGHT_MESSAGE_PLAINMESSAGEENABLEDWORKER;

    static final String ID_PLAINMESSAGEENABLEDWORKER;

    static {
        Class plainClass;
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.MessageEnabledWorkerImpl");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        COPYRIGHT_MESSAGE_PLAINMESSAGEENABLEDWORKER = Versions.registerCopyright(plainClass, "(C) Copyright 2005-2015 Example Software Ltd., Sampletown, Exampleland");
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.MessageEnabledWorkerImpl");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        ID_PLAINMESSAGEENABLEDWORKER = Versions.registerId(plainClass, "$Id: MessageEnabledWorkerImpl.java 80333 2015-01-01 21:40:00Z bjones $");
    }

    /** Enhanced message work */
    private MessageEnabledWork messageEnabledWork;

    /**
     * Constructor.
     *
     * @param name name of the worker
     * @param enhancedWork work implementation
     * @param restartOnEx restart when exception was thrown
     * @param newKey key to store value for in ThreadLocalLogger
     * @param newValue value to store for given key in ThreadLocalLogger
     * @param threadPriority to explicitly set the priority to be used for this thread
     */
    MessageEnabledWorkerImpl(String name, MessageEnabledWork enhancedWork,
        boolean restartOnEx, String newKey, String newValue, int threadPriority) {
        // The superclass creates the thread but does not start it. So the queue can be attached
        // before the work runs.
        super(name, enhancedWork, restartOnEx, newKey, newValue, threadPriority);
        messageEnabledWork = enhancedWork;
        // Every worker owns a fresh queue named after it. Sending to the work before this point
        // has no effect.
        messageEnabledWork.setMessageQueue(new MessageQueue(name));
    }

    /** {@inheritDoc} */
    public void sendMessage(Message msg) {
        messageEnabledWork.sendMessage(msg);
    }

    /** {@inheritDoc} */
    public Work getWork() {
        // Overridden to widen access from protected to public, as MessageEnabledWorker requires.
        return super.getWork();
    }

}
