/*
 * Wraps one fixed object as a ResourceGet, so AbstractResourceAllocation binds that object rather
 * than this wrapper.
 */
package com.rensafen.scheduler.infrastructure.resource.helper;

import com.rensafen.scheduler.infrastructure.resource.spi.ResourceGet;

public class SingleInstanceResourceImpl implements ResourceGet
{
	private final Object instance;
	
	public SingleInstanceResourceImpl(Object newInstance)
	{
		this.instance = newInstance;
	}

	public Object get()
	{
		return instance;
	}
}
