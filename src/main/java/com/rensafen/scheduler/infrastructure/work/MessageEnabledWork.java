package com.rensafen.scheduler.infrastructure.work;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.sysdate.TimeUnits;
import com.rensafen.scheduler.infrastructure.util.AtomicBoolean;

/**
 * Enhanced worker pattern: work that processes messages from a queue.
 */
public abstract class MessageEnabledWork implements Work {

    /** Default timeout: 15 seconds */
    private static final long DEFAULT_TIMEOUT = 15000;

    static final Versions VERSION_MessageEnabledWork;

    static {
        Class plainClass;
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.MessageEnabledWork");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        VERSION_MessageEnabledWork = Versions.register(plainClass, "(C) Copyright 2006-2015 Example Software Ltd., Sampletown, Exampleland", "$Id: MessageEnabledWork.java 82840 2015-06-03 06:13:34Z asmith $");
    }

    /**
     * Shared between the worker thread that polls it and the threads that call shutdown.
     */
    private final AtomicBoolean shutdown = new AtomicBoolean(false);
    private MessageQueue messageQueue;
    private long timeout = DEFAULT_TIMEOUT;

    private final Logger log = LoggerFactory.getNamedLogger(getClass().getName());

    /**
     * @param newMessageQueue message queue to read messages from
     */
    final void setMessageQueue(MessageQueue newMessageQueue) {
        messageQueue = newMessageQueue;
    }

    /**
     * Set the timeout. This is the interval between calls to
     * {@link #onMessage(Message)}. The thread will stop waiting and receive
     * a {@link QueueTimeoutMessage}. When the interval changes, call
     * <code>setTimeout()</code> again.
     * @param newTimeout of the interval between two calls to method
     *            {@linkplain #onMessage(Message)}
     */
    public final void setTimeout(long newTimeout) {
        // Logs only an actual change, so calling this repeatedly with the same value stays quiet.
        if ((timeout != newTimeout) && log.isDebugEnabled()) {
            log.debug(new StringBuffer("Setting timeout to ")
                      .append(newTimeout)
                      .append(" (")
                      .append(TimeUnits.timeoutToString(newTimeout))
                      .append(")").toString());
        }
        timeout = newTimeout;
    }

    /**
     * Check if shutdown has been requested
     * @return <code>true</code> if shutdown has been requested, else <code>false</code>
     */
    public final boolean isShutdown() {
        boolean shut = shutdown.get();
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer("isShutdown=").append(shut).toString());
        }
        return shut;
    }

    /**
     * Shutdown.
     * @param newShutdown value, use <code>true</code> to initiate shutdown.
     */
    public final void setShutdown(boolean newShutdown) {
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer("Setting shutdown to ").append(newShutdown).toString());
        }
        shutdown.set(newShutdown);
    }

    /**
     * Send message to this worker.
     *
     * @param msg message to send to worker
     */
    public final void sendMessage(Message msg) {
        // With no queue, for example when the work was not created through the factory, messages
        // are dropped rather than failing.
        if (messageQueue != null) {
            messageQueue.put(msg);
        } else {
            log.debug("No message queue, ignoring message");
        }
    }

    /** {@inheritDoc} */
    public final void run() {
        // Shutdown is checked again after every wait. A message that arrives after shutdown is
        // never handed to onMessage.
        while (!isShutdown()) {
            Message msg;
            try {
                // messageQueue must already be set, or this throws NullPointerException. The
                // factory sets it before start.
                msg = messageQueue.get(timeout);
            } catch (InterruptedException e) {
                // An interrupt while shutting down ends the loop. Otherwise onMessage sees it as a
                // QueueInterruptedMessage.
                if (isShutdown()) {
                    return;
                }
                msg = QueueInterruptedMessage.getInstance();
            }
            // A null result means the wait timed out with nothing queued, so onMessage gets the
            // timeout singleton.
            if (msg == null) {
                msg = QueueTimeoutMessage.getInstance();
            }
            if (!isShutdown()) {
                onMessage(msg);
            }
        }
    }

    /**
     * Worker specific part: process message.
     *
     * @param msg message to handle
     */
    public abstract void onMessage(Message msg);

    /**
     * Called when we're initialized
     */
    public void postInit() {
    }

    /**
     * {@inheritDoc}
     */
    public void shutdown() {
        // The flag must be set before the notification. The woken thread then sees shutdown at its
        // next check and stops without calling onMessage.
        setShutdown(true);
        sendMessage(NotificationMessage.getInstance());
    }

}
