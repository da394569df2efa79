package com.rensafen.scheduler.infrastructure.resource.spi;

import com.rensafen.scheduler.infrastructure.resource.api.ResourceAllocation;

import java.util.List;

/**
 * A requirement discoverer is used by the Resource
 * Allocation Implementation to discover the resource
 * requirements of an object.
 *
 * @see com.rensafen.scheduler.infrastructure.resource.helper.ReflectionDiscoverer
 */
public interface RequirementDiscoverer {

    /**
     * Scans aResource for the requirements
     * it has regarding available resources.
     *
     * @param aResourceAllocation the allocation context.
     * @param aResource the resource to match.
     * @return the list of Requirements found.
     */
    public List discoverRequirements(ResourceAllocation aResourceAllocation, Object aResource);
}
