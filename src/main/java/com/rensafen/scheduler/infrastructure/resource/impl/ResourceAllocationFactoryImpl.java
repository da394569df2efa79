package com.rensafen.scheduler.infrastructure.resource.impl;

import com.rensafen.scheduler.infrastructure.resource.api.ResourceAllocation;
import com.rensafen.scheduler.infrastructure.resource.api.ResourceAllocationFactory;
import com.rensafen.scheduler.infrastructure.resource.helper.ReflectionDiscoverer;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceLookup;

import java.util.LinkedList;
import java.util.List;

/**
 * @see com.rensafen.scheduler.infrastructure.resource.api.ResourceAllocationFactory
 */
public class ResourceAllocationFactoryImpl
        implements ResourceAllocationFactory {

    /**
     * The list of discoverers
     */
    private List discoverers;

    /** Creates a new instance of ResourceAllocationFactoryImpl */
    public ResourceAllocationFactoryImpl() {
        // The same discoverer list instance is handed to every allocation this factory creates, so
        // anything added to it later is seen by all allocations.
        this.discoverers = new LinkedList();
        // Add the default discovery scheme, it's using reflection
        this.discoverers.add(new ReflectionDiscoverer());
    }

    /**
     * Factory method creating actual resource allocations
     * based on the Resource lookup. No parent allocation
     * is to be applied.
     *
     * @param aOwner an arbitrary name of the owner of this Allocation.
     * @param aLookup the lookup able to provide resources.
     * @return the resource allocation able to allocate this resources
     * @throws IllegalArgumentException if either owner or lookup is null.
     */
    public ResourceAllocation createResourceAllocation(String aOwner,
            ResourceLookup aLookup) {
        // Only owner and lookup are checked here; the list of discoverers always comes from this
        // factory.
        assertNotNull(aOwner, "Owner must not be null");
        assertNotNull(aLookup, "Lookup must not be null");
        return new ResourceAllocationImpl(aOwner, discoverers, aLookup);
    }

    /**
     * Factory method creating actual resource allocations
     * based on the Resource lookup and a parent
     * ResourceAllocation.
     *
     * @param aOwner an arbitrary name of the owner of this Allocation.
     * @param aLookup the lookup able to provide resources.
     * @param aParent the parent ResourceAllocation.
     * @return the resource allocation able to allocate this resources
     * @throws IllegalArgumentException if either owner or lookup is null.
     */
    public ResourceAllocation createResourceAllocation(String aOwner,
            ResourceLookup aLookup, ResourceAllocation aParent) {
        // The parent is not checked, so null is passed through and behaves like the overload
        // without a parent.
        assertNotNull(aOwner, "Owner must not be null");
        assertNotNull(aLookup, "Lookup must not be null");
        return new ResourceAllocationImpl(aOwner, discoverers, aLookup,
                aParent);
    }

    /**
     * Throws an IllegalArgumentException if the provided argument
     * is null.
     *
     * @param aObject the object to be checked against null value.
     * @param anExceptionText the exception text to be thrown.
     */
    private void assertNotNull(Object aObject, String anExceptionText) {
        // Throws IllegalArgumentException rather than letting a null reach the allocation
        // constructor.
        if (aObject == null) {
            throw new IllegalArgumentException(anExceptionText);
        }
    }
}
