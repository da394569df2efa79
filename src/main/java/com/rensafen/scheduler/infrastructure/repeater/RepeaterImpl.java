package com.rensafen.scheduler.infrastructure.repeater;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.repeater.exception.RepeaterAbortedException;
import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;

/**
 * A helper class to repeatable execute a transient system call.
 * Standard implementation.
 *
 */
public class RepeaterImpl implements Repeater {
    final static Versions VERSION_RepeaterImpl = Versions
            .register(RepeaterImpl.class,
                    "(C) Copyright 2013-2015 Example Vendor B.V., Sampletown, The Netherlands",
                    "$Id: RepeaterImpl.java 80333 2015-01-01 21:40:00Z devuser $");

    private final RepeatOperation operation;

    /**
     * Constructor
     * 
     * @param newOperation
     *            operation to execute, needs to implement the {@link RepeatOperation} interface.
     */
    public RepeaterImpl(RepeatOperation newOperation) {
        operation = newOperation;
    }

    /**
     * Start the repeat operation when possible.
     * The operation is executed until it returns true, then its finish method is called.
     * After each failed execution the repeater waits for the operation's wait time;
     * when that wait time is negative, the repeating is stopped by throwing a
     * {@link RepeaterAbortedException}.
     * 
     * @throws RepeaterAbortedException
     *             when operation is aborted.
     * 
     * @see com.rensafen.scheduler.infrastructure.repeater.Repeater#start()
     */
    public void start() throws RepeaterAbortedException {
        // Used only to report the elapsed time when the loop fails with an exception.
        long startTime = SystemTime.currentTimeMillis();
        boolean operationSuccess = false;
        long countRepeats = 0;
        try {
            while (!operationSuccess) {
                // check interrupted flag
                checkThreadForInterrupted();
                // An exception thrown by execute ends the loop at once and is wrapped in a
                // RuntimeException below.
                operationSuccess = operation.execute();
                // Counted after execute returns, so an aborted run reports every attempt made,
                // including the last one.
                countRepeats++;
                if (!operationSuccess) {
                    //calculate wait time
                    long waitTime = operation.getWaitTime();
                    //Sleep repeat rate if needed.
                    if (waitTime > 0) {
                        //before sleep: check interrupted flag
                        checkThreadForInterrupted();
                        //Sleep till next repeat
                        Thread.sleep(waitTime);
                    } else if (waitTime < 0) {
                        // The cause is null because the abort comes from a negative wait time, not
                        // from another exception.
                        throw new RepeaterAbortedException(null, countRepeats);
                    }
                } else {
                    //When operations has succeeded, call finish method.
                    operation.finish();
                }
            }
        } catch (InterruptedException e) {
            // the current thread was interrupted
            throw new RuntimeException("Current thread was interrupted, repeatsDoneSoFar=" + countRepeats
                    + ", time spent repeating=" + (SystemTime.currentTimeMillis()-startTime), e);
        } catch (RepeaterAbortedException e) { 
            // rethrow without wrapping.
            throw e;
        } catch (Exception e) {
            // Exceptions from execute, getWaitTime or finish are wrapped with the repeat count and
            // elapsed time; RepeaterAbortedException is rethrown before this point.
            throw new RuntimeException("Unexpected exception occurred, repeatsDoneSoFar=" + countRepeats
                    + ", time spent repeating=" + (SystemTime.currentTimeMillis()-startTime), e);
        }
    }
    
    /**
     * Complete abort if the interrupted flag of the current thread is set.
     * 
     * @throws InterruptedException throw if interrupted is requested
     */
    private void checkThreadForInterrupted() throws InterruptedException {
        // check if thread is interrupted. This is important!
        if (Thread.interrupted()) { // Clears the interrupted flag if it was set (so needs throw else flag is lost!) 
            // Thread.interrupted has already cleared the flag, so this exception is the only
            // remaining sign of the interrupt.
            throw new InterruptedException("Thread was requested to be interrupted");
        }
    }
}
