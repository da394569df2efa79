package com.rensafen.r2w.util;

import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

/**
 * Adapts an R2WThreadFactory to work as a {@link ThreadFactory}
 *
 */
public class OSWEGOThreadFactory implements ThreadFactory {

    private R2WThreadFactory factory;
    
    public OSWEGOThreadFactory(R2WThreadFactory factory) {
        this.factory = factory;
    }
    /**
     * Create a new thread
     * 
     * @param command - The Runnable being submitted
     * @return Thread object for the Runnable
     */
    @Override
    public Thread newThread(Runnable command) {
        // Naming and daemon status come from the wrapped factory, and each call advances its
        // counter.
        return factory.newThread(command);
    }

}
