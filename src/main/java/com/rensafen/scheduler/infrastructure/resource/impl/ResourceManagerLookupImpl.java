package com.rensafen.scheduler.infrastructure.resource.impl;

import com.rensafen.scheduler.infrastructure.resource.spi.Resource;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceLookup;

/**
 * The basic implementation here simply reflects the Resource
 * lookup from a ResourceManager instance.
 */
public class ResourceManagerLookupImpl implements ResourceLookup {
    private ResourceManagerImpl resourceManager;

    /**
     * Constructs a new Resource lookup based on an
     * existing resource manager.
     *
     * @param newResourceManager the resource manager to work on.
     */
    public ResourceManagerLookupImpl(ResourceManagerImpl newResourceManager) {
        // No copy is made; every lookup goes to the manager's live map.
        this.resourceManager = newResourceManager;
    }

    /**
     * Looks up the Resource with the given name and the given type,
     * then returns it back.
     *
     * @param aResourceName the name of the resource. <code>null</code>
     *   is allowed to get the default instance.
     * @param aResourceType the type of the resource.
     * @return the resource instance.
     */
    public Resource lookup(String aResourceName, Class aResourceType) {
        // Returns null when nothing is registered for this name and type. A null or empty name
        // means the anonymous entry.
        return resourceManager.lookup(aResourceName, aResourceType);
    }
}
