/*
 * Provides one shared message instance that the message queue treats as a wake-up signal rather
 * than content. Putting it sets a flag and wakes a waiting reader without enqueueing anything, and
 * the reader gets it back only once no ordinary messages remain.
 */
package com.rensafen.scheduler.infrastructure.work;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public final class NotificationMessage implements Message {

    static final String COPYRIGHT_MESSAGE_NOTIFICATIONMESSAGE;

    static final String ID_NOTIFICATIONMESSAGE;

    static {
        Class plainClass;
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.NotificationMessage");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        COPYRIGHT_MESSAGE_NOTIFICATIONMESSAGE = Versions.registerCopyright(plainClass, "(C) Copyright 2005-2015 Example Software Ltd., Sampletown, Exampleland");
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.NotificationMessage");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        ID_NOTIFICATIONMESSAGE = Versions.registerId(plainClass, "$Id: NotificationMessage.java 80333 2015-01-01 21:40:00Z bjones $");
        // Assigned last in the initializer; the queue recognises this message by identity, so no
        // other instance may exist.
        INSTANCE = new NotificationMessage();
    }

    /** Singleton instance */
    private static final NotificationMessage INSTANCE;

    /**
     * No external instances allowed.
     */
    private NotificationMessage() {
    }

    /**
     * Get NotificationMessage instance
     * @return the single instance of NotificationMessage
     */
    public static final NotificationMessage getInstance() {
        // Repeated puts before a read collapse into one returned notification.
        return INSTANCE;
    }

    public String toString() {
        return getClass().getName();
    }

}
