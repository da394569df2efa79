/*
 * Wraps a failure from a binder, naming the value, the target and the binder in the message and
 * keeping the original exception as its cause.
 */
package com.rensafen.scheduler.infrastructure.resource.api;

import com.rensafen.scheduler.infrastructure.resource.spi.ResourceBinder;

public class ResourceBindingRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 4555601491489214662L;

	public ResourceBindingRuntimeException(Exception ex, Object targetObject, Object ctxObject, ResourceBinder binder)
	{
		super("Exception binding "+ctxObject+" to "+targetObject+" from "+binder, ex);
	}

	
}
