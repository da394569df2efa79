package com.rensafen.scheduler.infrastructure.work;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.ThreadLocalLogger;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.thread.ThreadGroupFactory;
import com.rensafen.scheduler.infrastructure.util.AtomicBoolean;
import com.rensafen.scheduler.infrastructure.util.Sleep;

/**
 * Implementation of {@linkplain Worker}.
 *
 * <p>
 * Objects of this class implement the Runnable interface. When an object
 * of this class is used to create a thread, starting the thread causes
 * the object's <code>run</code> method to call the <code>run</code> method of the {@linkplain Work}.
 * Then <code>close</code> is called to clean up or release resources allocated by <code>run</code>.
 * The <code>run</code> method is called by the thread of the <code>WorkerImpl</code>.
 * This is a loop, executed until shutdown is requested.
 */
class WorkerImpl implements Runnable, Worker {

    private static final String COPYRIGHT_MESSAGE = "(C) Copyright 2005-2015 Example Software Ltd., Sampletown, Exampleland";

    private static final String ID = "$Id: WorkerImpl.java 81580 2015-03-10 13:08:45Z jdoe $";

    private static final Logger log;

    static {
        Class plainClass;
        try {
            plainClass = Class.forName("com.rensafen.scheduler.infrastructure.work.WorkerImpl");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        log = LoggerFactory.getRegisteredLogger(plainClass, COPYRIGHT_MESSAGE, ID);
    }

    /** Threadgroup in which workers are allowed to run */
    private static final ThreadGroup WORKER_GROUP = ThreadGroupFactory.getThreadGroup("Workers");

    /**
     * Before checking that the worker has shutdown the shutdown method will
     * wait for this number of milliseconds.
     */
    private static final int INITIAL_SHUTDOWN_WAIT = 100;

    /**
     * The wait time for the shutdown method for each loop iteration increases by
     * this number of milliseconds to back off waiting for the thread to shut
     * down to prevent busy waiting.
     */
    private static final int SHUTDOWN_POLL_BACKOFF = 100;

    /**
     * The maximum wait time in the shutdown loop is this number of milliseconds.
     */
    private static final int MAX_SHUTDOWN_POLL = 1000;

    /**
     * If the thread has not shutdown after this many milliseconds it will be
     * logged.
     */
    private static final int SHUTDOWN_POLL_NOISY_THRESHOLD = 500;

    /**
     * The number of milliseconds to sleep after an exception before trying the
     * same worker again.
     */
    private static final int SLEEP_BETWEEN_EXCEPTION_RESTARTS = 30000;

    /** Work to be executed */
    private final Work work;

    /** Worker name */
    private final String name;

    /** Boolean to identify if thread is initiated */
    private boolean initialized;

    /** Thread to run {@linkplain Work} */
    private final Thread thread;

    /** Incremented by 1 to prevent duplicate thread names */
    private static long count;

    /** Possible start actions can be performed once only */
    private boolean startCalled;

    /** Shutdown in case of exception or restart run method */
    private final boolean restartOnException;

    /** Boolean to identify if shutdown has been requested */
    private AtomicBoolean shutdownRequested = new AtomicBoolean();

    /** Boolean to identify the run method is at running state or stopped */
    private AtomicBoolean stopped = new AtomicBoolean(true); // stopped until start() is called

    /** Key to store value in ThreadLocalLogger */
    private String key;

    /** Value to store in ThreadLocalLogger */
    private String value;

    /**
     * Constructor.
     *
     * @param initName name of the worker
     * @param initWork work implementation
     * @param newRestartOnException restart when exception was thrown
     * @param newKey key to store value for in ThreadLocalLogger
     * @param newValue value to store for given key in ThreadLocalLogger
     */
    protected WorkerImpl(String initName, Work initWork, boolean newRestartOnException,
        String newKey, String newValue) {
        this(initName, initWork, newRestartOnException, newKey, newValue, Thread.NORM_PRIORITY);
    }

    /**
     * Constructor.
     *
     * @param initName name of the worker
     * @param initWork work implementation
     * @param newRestartOnException restart when exception was thrown
     * @param newKey key to store value for in ThreadLocalLogger
     * @param newValue value to store for given key in ThreadLocalLogger
     * @param threadPriority to explicitly set the priority to be used for this thread
     */
    protected WorkerImpl(String initName, Work initWork, boolean newRestartOnException,
        String newKey, String newValue, int threadPriority) {
        super();
        work = initWork;
        name = initName;
        // make sure that all workers get a unique thread name
        long counter;
        // Locks on the runtime class. A subclass therefore has its own monitor and does not share
        // a lock with WorkerImpl for the static counter.
        synchronized (this.getClass()) {
            counter = ++count;
        }
        // The counter is shown in hex, so the 26th worker named Foo becomes "Redwood Foo #1a".
        thread = new Thread(WORKER_GROUP,
                            this,
                            "Redwood " + initName + " #" + Long.toHexString(counter));

        try {
            // A priority outside MIN..MAX falls back to NORM_PRIORITY. Any exception from
            // setPriority is logged and the thread keeps its default priority.
            if (threadPriority >= Thread.MIN_PRIORITY && threadPriority <= Thread.MAX_PRIORITY) {
                thread.setPriority(threadPriority);
            } else {
                log.warn("threadPriority is not specified within allowed range, falling back to default priority. Worker initName=" + initName);
                thread.setPriority(Thread.NORM_PRIORITY);
            }
        } catch (Exception e) {
            log.warn("Failed to set priority for thread to " + threadPriority + " (worker=" + initName + ")", e);
        }
        restartOnException = newRestartOnException;
        key = newKey;
        value = newValue;
    }

    /** {@inheritDoc} */
    public final void start() {
        // A second call throws. stopped is cleared before the thread starts, so that shutdown
        // waits for it.
        synchronized (this) {
            if (startCalled) {
                throw new RuntimeException(WorkerImpl.class.getName() + ".start() called more than once");
            }
            startCalled = true;
            stopped.set(false);
        }
        thread.start();
        synchronized (this) {
            // Blocks until the first init attempt on the worker thread has finished, whether or
            // not it succeeded. An interrupt ends the wait early.
            while (!initialized) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    log.warn("Interruption while waiting for worker to start.", e);
                    break;
                }
            }
        }
    }

    /** {@inheritDoc} */
    public final void run() {
        Throwable exceptionThrown = null;

        // The logging key is set on the worker thread itself, because it is thread-local.
        if (key != null) {
            ThreadLocalLogger.setKey(key, value);
        }

        try {
            log.debug("run in WorkerImpl");

            while (!isShutdownRequested()) {
                try {
                    synchronized (this) {
                        try {
                            // initialized is set and waiters notified in finally, so start returns
                            // even when init throws.
                            work.init();
                        } finally {
                            initialized = true;

                            // notify start() that we are initialized
                            notifyAll();
                        }
                    }
                    // postInit and run are called outside the lock, so start and other
                    // synchronized calls are not blocked by a long run.
                    work.postInit();
                    work.run();
                } catch (InterruptedException e) {
                    log.info("Thread has been interrupted, so worker " + name + " is shutting down.");
                } catch (Throwable t) {
                    exceptionThrown = t;
                    log.error("Worker " + name + " has thrown an Exception", t);
                }
                // close runs after every pass. It receives null after a normal end or an
                // interrupt.
                close(exceptionThrown);

                // Only a failure with restart enabled loops again, after a 30 s pause. Any other
                // end stops the worker.
                if (restartOnException && exceptionThrown != null) {
                    exceptionThrown = null;
                    Sleep.pause(SLEEP_BETWEEN_EXCEPTION_RESTARTS);
                } else {
                    requestShutdown();
                }
            }
        } finally {
            // Set in finally so that shutdown's polling loop ends even if run itself throws.
            setStopped(true);
        }
    }

    private boolean isShutdownRequested() {
        return shutdownRequested.get();
    }

    private void requestShutdown() {
        shutdownRequested.set(true);
    }

    private void setStopped(boolean b) {
        stopped .set(b);
    }

    private boolean getStopped() {
        return stopped.get();
    }

    /** {@inheritDoc} */
    public final String getName() {
        return name;
    }

    /** {@inheritDoc} */
    public final void shutdown() {
        // The wait grows by 100 ms per pass up to 1000 ms: 100, 200 … 1000, 1000 …. From 500 ms
        // on, each pass logs.
        int shutdownPoll = INITIAL_SHUTDOWN_WAIT;
        while (!getStopped()) {
            log.debug("shutdown in WorkerImpl");
            try {
                // Repeated on every pass, so the shutdown request and interrupt are sent again
                // while the thread lingers.
                shutdownNoWait();

                // wait for the worker to stop
                Thread.sleep(shutdownPoll);
            } catch (InterruptedException ignoreInterruption) {
            }

            // complain if thread has not stopped for a too long time
            if (shutdownPoll >= SHUTDOWN_POLL_NOISY_THRESHOLD && !getStopped()) {
                log.debug("Still waiting for " + getName() + " to shut down...");
            }
            // back off further to not busily wait for thread to die
            if (shutdownPoll < MAX_SHUTDOWN_POLL) {
                shutdownPoll += SHUTDOWN_POLL_BACKOFF;
            }
        }
    }

    /** {@inheritDoc} */
    public void shutdownNoWait() {
        log.debug("shutdownNoWait");
        requestShutdown();
        try {
            // The interrupt in finally is sent even if work.shutdown throws. In that case the
            // exception still reaches the caller.
            work.shutdown();
        } finally {
            log.debug("shutdownNoWait after shutdown");
            thread.interrupt();
        }
    }

    /**
     * Exceptions from close are swallowed, so they cannot skip the restart or shutdown step.
     */
    private void close(Throwable t) {
        try {
            work.close(t);
        } catch (Throwable ignore) {
        }
    }

    /** {@inheritDoc} */
    public boolean isAlive() {
        // False before start as well as after the thread has ended.
        return thread != null && thread.isAlive();
    }

    /**
     * @return the underlying Work implementation
     */
    protected Work getWork() {
        return work;
    }
}
