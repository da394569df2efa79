package com.rensafen.scheduler.infrastructure.resource.spi;

/**
 * A resource factory is expected to create resource instances
 * on demand and return them to the ResourceAllocation
 * instance who will use them internally to satisfy all
 * declared resources.
 *
 * Any resource factory is able to expose several resource
 * types.
 *
 * @see Resource
 */
public interface ResourceFactory extends Resource {

    /**
     * Returns the resource types this instance knows of.
     * @return the types in question.
     */
    public Class[] getResourceTypes();

    /**
     * Will be called when a new resource instance is
     * requested for the particular destination.
     *
     * @param aDestinType the type of the resource to create.
     * @return the freshly instantiated resource.
     */
    public Resource createResource(Class aDestinType);
}
