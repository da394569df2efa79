package com.rensafen.scheduler.infrastructure.work;

/**
 * Implementation of work pattern.
 */
public interface Worker {

    /**
     * Start the worker
     */
    void start();

    /**
     * Return worker name
     *
     * @return worker name
     */
    String getName();

    /**
     * Shutdown worker
     */
    void shutdown();
    
    /**
     * Shutdown the worker without waiting for completion
     */
    void shutdownNoWait();

    /**
     * Returns if worker is alive
     *
     * @return <code>true</code> if alive, <code>false</code> otherwise
     */
    boolean isAlive();
}
