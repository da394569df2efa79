package com.rensafen.scheduler.infrastructure.repeater;

/**
 * Interface for an operation that could be repeated by a repeater.
 *
 */
public interface RepeatOperation {
    /**
     * Execute the (transient) operation at regular intervals.
     * 
     * @return <code>true</code> if the operation succeeded and
     *         should not be executed again.
     *         <code>false</code> if the operation should be executed again.
     */
    public boolean execute();

    /**
     * The time (in ms) to wait before trying the operation again.
     * 
     * @return the time to wait in ms. When larger then 0ms, the operation will be executed again after the wait time.
     *         0 means that the operation will be executed without pause.
     *         A negative value means that the operation should not be executed again and the repeating is aborted.
     */
    public long getWaitTime();

    /**
     * When repeat {@link RepeatOperation} is finished, this method will be executed.
     */
    public void finish();
}
