package com.rensafen.scheduler.infrastructure.work;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * Unbounded FIFO queue that is guarded by its own monitor. One thread is expected to read from it,
 * and any thread may put into it.
 */
final class MessageQueue {

    private static final String COPYRIGHT_MESSAGE = "(C) Copyright 2005-2015 Example Software Ltd., Sampletown, Exampleland";

    private static final String ID = "$Id: MessageQueue.java 80333 2015-01-01 21:40:00Z bjones $";

    private static final Logger log;

    static {
        Class plainClass;
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.MessageQueue");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        log = LoggerFactory.getRegisteredLogger(plainClass, COPYRIGHT_MESSAGE, ID);
    }

    private final String name;

    private final List messages = new LinkedList();

    /**
     * Set to <code>true</code> when the MessageQueue object is notified. If
     * there are no messages left in the queue when {@link #get(long)} is called
     * then {@link #get(long)} will return a {@link NotificationMessage} object.
     */
    private boolean notified;

    public MessageQueue(String newName) {
        name = newName;
    }

    /**
     * Put message in the message queue. Reserved keyword: {@link NotificationMessage}.
     * @param msg message to put in message queue
     */
    public void put(Message msg) {
        if (msg == null) {
            log.warn("Message is null, ignored");
            return;
        }
        // The notification singleton is never queued. It only sets a flag, so repeated
        // notifications collapse into one.
        if (msg == NotificationMessage.getInstance()) {
            if (log.isDebugEnabled()) {
                log.debug(new StringBuffer("MessageQueue ")
                          .append(name)
                          .append(" notified by ")
                          .append(Thread.currentThread().getName())
                          .toString());
            }
            synchronized (this) {
                notified = true;
                // notify wakes only a single waiter, which is enough because only one reader
                // exists.
                notify();
            }
        } else {
            if (log.isDebugEnabled()) {
                log.debug(new StringBuffer("MessageQueue ")
                          .append(name)
                          .append(": ")
                          .append(msg.getClass().getName())
                          .append(" sent by ")
                          .append(Thread.currentThread().getName())
                          .toString());
            }
            synchronized (this) {
                messages.add(msg);
                notify();
            }
        }
    }

    /**
     * Get message from the queue. A {@link NotificationMessage} is returned if
     * <code>notified == true</code> and there are no messages left to read.
     *
     * @param timeout timeout in milliseconds
     * @return message from the queue, or <code>null</code> on timeout
     * @throws InterruptedException in case of interruption
     */
    public synchronized Message get(long timeout) throws InterruptedException {
        Message msg;
        // Waits at most once and does not loop. A spurious wakeup therefore returns null, just
        // like a timeout. With a timeout of 0 or less, the call never blocks.
        if (messages.size() == 0 && timeout > 0 && notified == false) {
            wait(timeout);
        }
        // Real messages take priority over the notification. Taking a message also clears a
        // pending notification, so that notification is lost.
        if (messages.size() > 0) {
            notified = false;
            msg = (Message) messages.remove(0);
        } else if (notified) {
            notified = false;
            msg = NotificationMessage.getInstance();
        } else {
            msg = null;
        }
        return msg;
    }

    public synchronized int getMessageCount() {
        return messages.size();
    }

} // end class MessageQueue
