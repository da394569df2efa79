package com.rensafen.scheduler.infrastructure.work;

/**
 * Worker that accepts messages for its {@link MessageEnabledWork}.
 */
public interface MessageEnabledWorker extends Worker {

    /**
     * Send message to this worker.
     * @param msg message to send to worker
     */
    public void sendMessage(Message msg);

    /**
     * @return the <code>MessageEnabledWork</code> to go with this worker
     */
    public Work getWork();
}
