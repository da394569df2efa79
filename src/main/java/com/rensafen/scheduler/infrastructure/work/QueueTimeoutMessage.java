/*
 * Supplies the single message a message-enabled worker passes to its handler when a queue read
 * returns nothing, giving the handler a periodic turn. The read waits up to the worker's timeout,
 * 15000 ms by default, before yielding it.
 */
package com.rensafen.scheduler.infrastructure.work;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public final class QueueTimeoutMessage implements Message {

    static final String COPYRIGHT_MESSAGE_QUEUETIMEOUTMESSAGE;

    static final String ID_QUEUETIMEOUTMESSAGE;

    static {
        Class plainClass;
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.QueueTimeoutMessage");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        COPYRIGHT_MESSAGE_QUEUETIMEOUTMESSAGE = Versions.registerCopyright(plainClass, "(C) Copyright 2005-2015 Example Software Ltd., Sampletown, Exampleland");
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.QueueTimeoutMessage");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        ID_QUEUETIMEOUTMESSAGE = Versions.registerId(plainClass, "$Id: QueueTimeoutMessage.java 80333 2015-01-01 21:40:00Z bjones $");
        INSTANCE = new QueueTimeoutMessage();
    }

    private static final QueueTimeoutMessage INSTANCE;

    /**
     * No external instances allowed.
     */
    private QueueTimeoutMessage() {
    }

    /**
     * With a timeout of zero or less the queue read does not wait, so each empty poll yields this
     * instance at once.
     */
    public static QueueTimeoutMessage getInstance() {
        return INSTANCE;
    }

    public String toString() {
        // Class name only; there is no state.
        return getClass().getName();
    }

}
