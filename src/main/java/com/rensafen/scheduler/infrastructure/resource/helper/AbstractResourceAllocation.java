/*
 * Binds resources to a consumer object. It asks its discoverers for the object's requirements,
 * looks each one up by name and type, turns factories into values, and hands each value to the
 * requirement's binder. Required requirements that the lookup cannot satisfy are collected and
 * retried on the parent allocation; an allocation with no parent throws
 * UnboundResourcesRuntimeException for them. Each registered resource that is Closable stays in
 * closeList until close runs, and isClosed reports a null closeList as closed. The consumer name
 * starts as CONSUMER_NOT_SET and is taken from the first bound object's class unless set
 * explicitly.
 */
package com.rensafen.scheduler.infrastructure.resource.helper;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.resource.api.ResourceAllocation;
import com.rensafen.scheduler.infrastructure.resource.api.UnboundResourcesRuntimeException;
import com.rensafen.scheduler.infrastructure.resource.spi.Closable;
import com.rensafen.scheduler.infrastructure.resource.spi.RequirementDiscoverer;
import com.rensafen.scheduler.infrastructure.resource.spi.Resource;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceAllocationAwareFactory;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceFactory;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceGet;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceLookup;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceRequirement;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractResourceAllocation implements ResourceAllocation
{
	
	private final static Logger log = LoggerFactory.getRegisteredLogger(AbstractResourceAllocation.class, 
	"(C) Copyright 2005-2015 Example Corp., Exampletown",
	"$Id: AbstractResourceAllocation.java 80333 2015-01-01 21:40:00Z jdoe $");


	
	private String owner;
	
	private String consumer;
	
	private String injectionPrefix;

	private ResourceLookup lookup;
	
	private ResourceAllocation parent;
	
	/**
	 * Closable resources in the order they were added; null both before the first add and after
	 * close, so isClosed treats those two states alike.
	 */
	private List closeList;
	
	/**
	 * RequirementDiscoverer instances, tried in list order by discoverRequirements.
	 */
	private List discoverers; 
	
	protected AbstractResourceAllocation(String newOwner, List newDiscoverers, ResourceLookup newLookup, ResourceAllocation newParent)
	{
		owner = newOwner;
		discoverers = newDiscoverers;
		lookup = newLookup;
		parent = newParent;
		setInjectionPrefix(DEFAULT_INJECTION_PREFIX);
		// Both setters are final, so calling them from the constructor cannot reach a subclass
		// override.
		setAllocationConsumer(CONSUMER_NOT_SET);
	}

	
	public String getIdentifier()
	{
		// Example: owner "sched", bound to an object of class com.x.Job with no explicit consumer,
		// gives "sched/Class:com.x.Job".
		return getOwner()+"/"+getConsumer();
	}

	public final void setAllocationConsumer(String newConsumer)
	{
		this.consumer = newConsumer;
	}
	
	public final void setInjectionPrefix(String newPrefix)
	{
		this.injectionPrefix = newPrefix;
	}
	
	public final String getInjectionPrefix()
	{
		return injectionPrefix;
	}
	
	public final void bind(Object o)
	{
		bind(o,discoverRequirements(o));
	}

	public final void bind(Object o, Iterator requirements)
	{
		// A null target binds nothing and leaves the consumer name unchanged.
		if(o == null) return;
		setConsumerByClass(o);
		
		// A null iterator, which discoverRequirements returns when no discoverer answered, binds
		// nothing but has already set the consumer.
		if(requirements == null) return;
		
		List unbound = new LinkedList();
	
		//try to bind all requirements to this target
		while(requirements.hasNext())
		{
			// A missing required requirement is only collected, but an exception from a binder
			// propagates and skips the remaining requirements.
			bind(o, (ResourceRequirement)requirements.next(), unbound);
		}
		
		// Unbound requirements are handled after the loop, so everything resolvable here is bound
		// before the parent is asked or the exception is thrown.
		handleUnbound(o, unbound);
	}

	public final void close()
	{
		close(log);
	}	

	protected void close(final Logger logger)
	{
		// Closing twice is a no-op; resources are closed in the order they were added, each
		// receiving the given logger.
		if(isClosed()) return;
		Iterator it = closeList.iterator();
		while(it.hasNext())
		{
			Closable closable = (Closable)it.next();
			closable.close(logger);
		}
		// Dropping the list marks the allocation closed; a later add starts a new list and makes
		// isClosed false again.
		closeList = null;
	}

	protected void bind(Object o, ResourceRequirement requirement, List unbound)
	{
		// A null lookup result means not found; an optional requirement is then skipped with only
		// the debug line.
		Resource resource = lookup.lookup(requirement.getName(), requirement.getResourceType());

		if(resource == null)
		{
			if(log.isDebugEnabled()) log.debug("Requirement "+requirement+ " not found.");
			if(requirement.isRequired())
			{
				// retain required not bound:
				unbound.add(requirement);
			}
			return;
		}
		
		bind(o, requirement, resource);
	}
	
	protected void bind(Object o, ResourceRequirement requirement, Resource resource)
	{
		// The value bound depends on the resource kind. A ResourceFactory is replaced by the
		// resource it creates. An allocation-aware factory's product is bound directly. Any other
		// resource is bound as is, or through ResourceGet.get. An object implementing both factory
		// interfaces takes the ResourceFactory path because that test comes first.
		Object resourceValue = null;
		//check if the resource is a ResourceFactory:
		if(resource instanceof ResourceFactory)
		{
			ResourceFactory factory = (ResourceFactory)resource;

			// and create:
			resource = factory.createResource(requirement.getResourceType());
						
			if(log.isDebugEnabled()) log.debug("Created resource "+resource+" for requirement "+requirement+" from factory "+factory );
		}
		else if(resource instanceof ResourceAllocationAwareFactory)
		{
			ResourceAllocationAwareFactory factory = (ResourceAllocationAwareFactory)resource;
			
			// and create:
			resource = null;
			// The aware factory receives this allocation, and resource was nulled so that the
			// product is neither registered for closing nor unwrapped below.
			resourceValue = factory.createResourceAllocationSpecificFactory(requirement.getResourceType(), this);
						
			if(log.isDebugEnabled()) log.debug("Created resource allocation specific factory "+resource+" for requirement "+requirement+" from factory "+factory );
		}
		
		if(resource != null)
		{

			// add as close resource:
			add(resource);
			// Registration happens before unwrapping, so the Resource itself, not the value from
			// get, must be Closable to be closed later.
			if(resource instanceof ResourceGet) resourceValue = ((ResourceGet)resource).get();
			else resourceValue = resource;
		}
		
		if(log.isDebugEnabled()) log.debug("Binding "+resourceValue+" to "+o);
		// resourceValue is still null here when a ResourceFactory created null, and that null is
		// what the binder receives.
		requirement.getBinder().bind(o, resourceValue );
	}
	
	public Resource add(Resource resource)
	{
		// Only Closable resources are remembered; the argument is returned unchanged either way.
		if(resource instanceof Closable)
		{
			if(log.isDebugEnabled()) log.debug("Resource "+resource+" is closable.");
			addClose(((Closable)resource));
		}
		return resource;
	}
	
	protected void addClose(Closable newClosable)
	{
		if(closeList == null)
			closeList = new LinkedList();
		closeList.add(newClosable);
	}
	
	public boolean isClosed()
	{
		if(closeList == null) return true;
		return false;
	}
	
	protected void handleUnbound(Object o, List unbound)
	{
		if(unbound == null || unbound.size() == 0)
		{
			return;
		}

		// With a parent, only the still-unbound requirements are retried there with the parent's
		// lookup; the parent passes its own misses upward, and the root throws.
		if(parent == null) throw new UnboundResourcesRuntimeException(unbound);
		
		parent.bind(o,unbound.iterator());
		
	}

	protected void setConsumerByClass(Object o)
	{
		// An explicit consumer is kept; only the default or null is replaced by "Class:" plus the
		// object's class name.
		if(CONSUMER_NOT_SET.equals(getConsumer()) || getConsumer() == null)
		{
			consumer = "Class:"+o.getClass().getName(); 
		}
		return;
	}
	
	protected String getOwner()
	{
		return this.owner;
	}
	
	protected String getConsumer()
	{
		return this.consumer;
	}

	protected Iterator discoverRequirements(Object o)
	{
		List requirements = new LinkedList();
		// The first discoverer that returns a non-null list decides, even if the list is empty.
		// With no discoverers, the initial empty list gives an empty iterator. When every
		// discoverer returns null, the result is null. Either way nothing is bound.
		Iterator it = discoverers.iterator();
		while(it.hasNext())
		{
			RequirementDiscoverer discoverer = (RequirementDiscoverer)it.next();
			requirements = discoverer.discoverRequirements(this, o);
			//if not null then we are ready as some discover was done, even if its an empty list.
			if(requirements != null) break;
		}

		if(requirements == null) return null;
		
		return requirements.iterator();
	}
	
	
}
