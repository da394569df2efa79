/*
 * Finds requirements by reflection: every public method, inherited ones included, that takes
 * exactly one parameter and whose name starts with the allocation's injection prefix becomes a
 * ReflectionResourceRequirement.
 */
package com.rensafen.scheduler.infrastructure.resource.helper;

import com.rensafen.scheduler.infrastructure.resource.api.ResourceAllocation;
import com.rensafen.scheduler.infrastructure.resource.spi.RequirementDiscoverer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReflectionDiscoverer implements RequirementDiscoverer
{

	public ReflectionDiscoverer()
	{
		
	}
	
	/**
	 * Keyed by class name; only non-null results are stored, so a class without matching methods
	 * is scanned again on every call.
	 */
	private Map classRequirementsCache = new HashMap();
	
	public List discoverRequirements(ResourceAllocation ra, Object o)
	{
		if(o == null) return null;
		String name = o.getClass().getName(); 
		List requirements = (List)classRequirementsCache.get(name);
		if(requirements != null) return requirements;
		
		requirements = reflectRequirements(ra.getInjectionPrefix(),  o.getClass());
		
		if(requirements != null) classRequirementsCache.put(name, requirements);
		
		return requirements;
	}
	
	private List reflectRequirements(String injectionPrefix, Class clazz)
	{
		List requirements = null;
		
		// getMethods returns methods in no particular order, so the order of requirements is not
		// fixed.
		Method[] methods = clazz.getMethods();
		for(int i = 0; i < methods.length; i++)
		{
			if(methods[i].getParameterTypes().length == 1)
			{
				String methodName = methods[i].getName();
				
				if(methodName.startsWith(injectionPrefix))
				{
					if(requirements == null) requirements = new LinkedList();
					requirements.add(new ReflectionResourceRequirement(methods[i], injectionPrefix));
				}
			}
		}
		
		// Returns null rather than an empty list when nothing matched, which lets
		// AbstractResourceAllocation try its next discoverer.
		return requirements;
	}

}
