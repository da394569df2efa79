package com.rensafen.scheduler.infrastructure.work;

/**
 * Life cycle driven by WorkerImpl: init, then postInit, then run, then close. If a restart follows
 * an exception, this cycle repeats.
 */
public interface Work {

    /**
     * Initialize work.
     * @throws Exception in case of exception
     */
    void init() throws Exception;

    /**
     * Called when run is terminated, either by an uncatched exception or when
     * shutting down.
     * @param t uncatched exception or <code>null</code> when terminated gracefully
     */
    void close(Throwable t);

    /**
     * Shutdown worker
     */
    public void shutdown();

    /**
     * Apply work.
     */
    public void run();

    /**
     * Called when we're initialized
     */
    public void postInit();
}
