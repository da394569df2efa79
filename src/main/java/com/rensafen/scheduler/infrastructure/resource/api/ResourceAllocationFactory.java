package com.rensafen.scheduler.infrastructure.resource.api;

import com.rensafen.scheduler.infrastructure.resource.spi.Resource;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceLookup;

/**
 * Infrastructure factory for ResourceAllocation classes
 * 
 */
public interface ResourceAllocationFactory extends Resource
{
	/**
	 * Creates resource allocation
	 * @param owner Owner of this resource allocation
	 * @param lookup ResourceLookup chain to use in resource resolution 
	 */
	public ResourceAllocation createResourceAllocation(String owner, ResourceLookup lookup);

	/**
	 * The parent receives requirements this allocation could not satisfy.
	 */
	public ResourceAllocation createResourceAllocation(String owner, ResourceLookup lookup, ResourceAllocation parent);
}
