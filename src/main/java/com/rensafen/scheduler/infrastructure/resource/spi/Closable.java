package com.rensafen.scheduler.infrastructure.resource.spi;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Called when a resource is to be closed / removed.
 *
 */
public interface Closable {
    /**
     * Is invoked on every resource which implements this interface when the framework
     * needs to free the resource.
     *
     * @param aLogger a logger to be used to log errors during the close.
     */
    public void close(Logger aLogger);
}
