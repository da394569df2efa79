/*
 * Carries the required requirements that were left unresolved; no message is passed to the
 * superclass, so toString is where that list is rendered.
 */
package com.rensafen.scheduler.infrastructure.resource.api;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;

import java.util.List;

public class UnboundResourcesRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 5473367563534008987L;

	public UnboundResourcesRuntimeException(List unbound)
	{
		this.unbound = unbound;
	}
	private List unbound;
	
	public List getUnbound()
	{
		return unbound;
	}
	
	public String toString()
	{
		return "Unbound resources "+CollectionUtil.collectionToString(unbound);
	}
}
