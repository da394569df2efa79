package com.rensafen.scheduler.infrastructure.resource.api;

import com.rensafen.scheduler.infrastructure.resource.spi.Resource;

import java.util.Iterator;

/**
 * Holds state of a resource lookup.
 * Binds resources to consumer objects.
 */
public interface ResourceAllocation
{
	/**
	 * Method name prefix used when none is set, so methods named inject... are treated as
	 * injection points.
	 */
	public final static String DEFAULT_INJECTION_PREFIX = "inject";
	/**
	 * Marker consumer value; while set, the first bound object's class becomes the consumer.
	 */
	public final static String CONSUMER_NOT_SET = "NotSet";
	
	/**
	 * @return The AllocationIdentifier 
	 * Normally this consists of owner/consumer
	 */
	public String getIdentifier();

	/**
	 * Sets the consumer of this allocation
	 * @param string consumer name
	 */
	public void setAllocationConsumer(final String string);

	/**
	 * Sets the method name prefix used to discover injection points
	 * @param string injection prefix
	 */
	public void setInjectionPrefix(final String string);
	
	/**
	 * Returns injection prefix
	 * @return the injection prefix
	 */
	public String getInjectionPrefix();

	/**
	 * Binds resource to consumer 
	 * using the current consumer
	 * @param consumer consumer to bind
	 */
	public void bind(final Object consumer);
	
	/**
	 * Bind resource to consumer 
	 * @param consumer consumer to bind
	 * @param requirements explicitly set requirements iterator
	 */
	public void bind(final Object consumer,
	final Iterator requirements);
	
	/**
	 * @return true if there is nothing (left) to close
	 */
	public boolean isClosed();

	/**
	 * Closes the resource allocation 
	 */
	public void close();
	
	/**
	 * Add Closable resource to Close list.
	 * @param resource the resource to add
	 * @return adjusted resource, may be of different type
	 */
	public Resource add(Resource resource);

}
