package com.rensafen.scheduler.infrastructure.resource.spi;

/**
 * This interface is used as lookup mechanism for provided
 * resources from ResourceProviders.
 *
 */
public interface ResourceManager {
    /**
     * Registers a single instance of a resource.
     *
     * @param aResource the resource to register.
     */
    void register(Object aResource);

    /**
     * Registers a single instance of a resource.
     *
     * @param aResource the resource to register.
     * @param aResourceName the name in case the same kind of resource is
     * used more than once.
     */
    void register(Object aResource, String aResourceName);

    /**
     * Registers a resource factory which may provide several resources.
     *
     * @param aFactory the factory to register.
     */
    void register(ResourceFactory aFactory);

    /**
     * Registers a resource factory which may provide several resources.
     *
     * @param aFactory the factory to register.
     * @param aResourceName the name in case the same kind of resource is
     * used more than once.
     **/
    void register(ResourceFactory aFactory, String aResourceName);

    /**
     * Registers a resource factory which may provide several resources.
     *
     * @param aFactory the factory to register.
     */
    void register(ResourceAllocationAwareFactory aFactory);

    /**
     * Registers a resource factory which may provide several resources.
     *
     * @param aFactory the factory to register.
     * @param aResourceName the name in case the same kind of resource is
     * used more than once.
     **/
    void register(ResourceAllocationAwareFactory aFactory, String aResourceName);

    /**
     * Returns  a lookup implementation able to hand out Resource instances.
     * @return see above.
     */
    ResourceLookup getResourceLookup();
}
