/*
 * Supplies the single message handed to a message-enabled worker's handler when waiting on its
 * queue is interrupted but no shutdown has been requested. It carries no data, and handlers
 * recognise it by type or by comparing it with the shared instance.
 */
package com.rensafen.scheduler.infrastructure.work;

import com.rensafen.scheduler.infrastructure.logging.Versions;

final class QueueInterruptedMessage implements Message {

    static final String COPYRIGHT_MESSAGE_QUEUEINTERRUPTEDMESSAGE;

    static final String ID_QUEUEINTERRUPTEDMESSAGE;

    static {
        Class plainClass;
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.QueueInterruptedMessage");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        COPYRIGHT_MESSAGE_QUEUEINTERRUPTEDMESSAGE = Versions.registerCopyright(plainClass, "(C) Copyright 2005-2015 Example Software Ltd., Sampletown, Exampleland");
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.QueueInterruptedMessage");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        ID_QUEUEINTERRUPTEDMESSAGE = Versions.registerId(plainClass, "$Id: QueueInterruptedMessage.java 80333 2015-01-01 21:40:00Z bjones $");
        // Created once in the initializer after version registration; the constructor is private,
        // so getInstance always returns this object.
        INSTANCE = new QueueInterruptedMessage();
    }

    private static final QueueInterruptedMessage INSTANCE;

    /**
     * No external instances allowed.
     */
    private QueueInterruptedMessage() {
    }

    public String toString() {
        // Prints only the class name, as the message has no state.
        return getClass().getName();
    }

    public static QueueInterruptedMessage getInstance() {
        return INSTANCE;
    }

}
