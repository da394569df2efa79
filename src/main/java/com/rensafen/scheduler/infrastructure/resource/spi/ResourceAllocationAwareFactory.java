package com.rensafen.scheduler.infrastructure.resource.spi;

import com.rensafen.scheduler.infrastructure.resource.api.ResourceAllocation;

/**
 * A resource allocation aware resource provider will be given
 * a resource allocation during object creation to enable it
 * to create ResourceAllocation specific resource objects.
 *
 * This interface is very similar to ResourceFactory but
 * takes a ResourceAllocation instance as additional
 * parameter for resource instance creation.
 *
 * @see Resource
 */
public interface ResourceAllocationAwareFactory extends Resource {

    /**
     * Returns the resource types this instance knows of.
     * @return the types in question.
     */
    public Class[] getResourceTypes();

    /**
     * Called when a resource allocation is requested for
     * the particular instance.
     *
     * @param aDestinType the type of the resource to create.
     * @param aResourceAllocation the allocation to use, e.g. for
     *        inner resources.
     * @return the allocation specific factory.
     */
    public Object createResourceAllocationSpecificFactory(Class aDestinType, final ResourceAllocation aResourceAllocation);
}
