package com.rensafen.scheduler.infrastructure.repeater;

import com.rensafen.scheduler.infrastructure.repeater.exception.RepeaterAbortedException;

/**
 * A helper to repeatable execute a transient system call at regular intervals.
 *
 */
public interface Repeater {
    /**
     * Start the repeat operations when possible.
     * When calling this method, the repeat operation will be called.
     * If the repeat operation will return <code>true</code> on the execute,
     * this method will also return directly.
     * When the operation returned <code>false</code> on the execute, the
     * repeater will wait for the operation's wait time and then execute the operation again. <br>
     * <br>
     * When the operation returned <code>true</code> on the execute method, this method will return, else
     * when the operation's wait time is negative,
     * the operation will be canceled and a {@link RepeaterAbortedException} is thrown.
     * 
     * @throws RepeaterAbortedException
     *             when operation is aborted.
     */
    public void start() throws RepeaterAbortedException;
}
