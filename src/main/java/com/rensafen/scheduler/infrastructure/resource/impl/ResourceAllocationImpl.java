package com.rensafen.scheduler.infrastructure.resource.impl;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.resource.api.ResourceAllocation;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceLookup;

import java.util.List;

/**
 * A resource allocation is used to clean up resource instances when
 * necessary and lookup allocations from a resource manager.
 *
 */
class ResourceAllocationImpl
        extends com.rensafen.scheduler.infrastructure.resource.helper.AbstractResourceAllocation
        implements javax.servlet.http.HttpSessionBindingListener {
    /**
     * This class's logger.
     */
    private final static Logger log;

    static {
        Class loggerClass;
        try {
            // The class is loaded by name rather than by class literal; a failure is rethrown as
            // NoClassDefFoundError, so the class itself fails to initialise.
            loggerClass = Class.forName("com.rensafen.scheduler.infrastructure.resource.impl.ResourceAllocationImpl");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        log = LoggerFactory.getRegisteredLogger(loggerClass,
                "(C) Copyright 2005-2015 Example Software B.V., Sampletown, The Netherlands",
                "$Id: ResourceAllocationImpl.java 80333 2015-01-01 21:40:00Z builder $");
    }

    /**
     * @see com.rensafen.scheduler.infrastructure.resource.helper.AbstractResourceAllocation
     */
    public ResourceAllocationImpl(String aOwner, final List someDiscoverers,
            final ResourceLookup aLookup) {
        // A null parent means this allocation has no parent allocation.
        this(aOwner, someDiscoverers, aLookup, null);
    }

    /**
     * @see com.rensafen.scheduler.infrastructure.resource.helper.AbstractResourceAllocation
     */
    public ResourceAllocationImpl(String aOwner, final List someDiscoverers,
            final ResourceLookup aLookup,
            final ResourceAllocation aParent) {
        super(aOwner, someDiscoverers, aLookup, aParent);
    }

    /**
     * This finalize is necessary to catch all Resource Allocations which are not
     * closed.
     */
    protected void finalize() {
        // Allocations that were never closed are closed here as a last resort; the fatal level
        // marks that close() should have been called earlier.
        if (!isClosed()) {
            log.fatal("finalize(): Resource Allocation " + getIdentifier() +
                    " not closed, closing automatically.");
            close();
        }
    }

    /**
     * Called by the J2EE container after this has been bound to an HTTP session.
     *
     * Does nothing, but prints debug output.
     *
     * @param anEvent the event
     */
    public void valueBound(final javax.servlet.http.HttpSessionBindingEvent anEvent) {
        // Binding to a session only logs; the allocation stays open until it is unbound.
        logEvent("Bound to", anEvent);
    }

    /**
     * Called by the J2EE container after this has been unbound from an HTTP session.
     *
     * Closes this allocation.
     *
     * @param anEvent the event
     */
    public void valueUnbound(final javax.servlet.http.HttpSessionBindingEvent anEvent) {
        logEvent("Unbound from", anEvent);

        // Unbinding, for example when the session ends, closes the allocation unless it was
        // already closed, so close() is not called twice from here.
        if (!isClosed()) {
            log.info("valueUnbound: Resource Allocation " + getIdentifier() +
                " not closed, closing automatically.");

            close();
        }
    }

    /**
     * Prints a log message about the given http session binding event with the given prefix.
     *
     * If debug level is not switched on, does nothing.
     *
     * @param aPrefix the prefix for the log messages
     * @param anEvent the actual event to log
     */
    private final void logEvent(String aPrefix,
                                final javax.servlet.http.HttpSessionBindingEvent anEvent) {
        // The message is built only when debug is on, since reading the event's name or session
        // can be costly or can throw.
        if (log.isDebugEnabled()) {
            try {
                // A RuntimeException from reading the event is logged and swallowed, so a logging
                // failure never stops the unbind from closing the allocation.
                log.debug(aPrefix + " " + anEvent.getName() + " " + anEvent.getSession());
            } catch (RuntimeException re) {
                // This may throw an exception - just ignore it, after logging
                log.debug(aPrefix + " HTTP session - error getting event name or session", re);
            }
        }
    }
}
