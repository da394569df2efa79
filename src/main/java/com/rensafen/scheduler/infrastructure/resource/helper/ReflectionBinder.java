/*
 * Binds a value by reflectively calling one stored method on the target, with the value as the
 * sole argument. Any exception from invoke, including the method's own exception wrapped by
 * reflection, is rethrown as ResourceBindingRuntimeException carrying the target, the value and
 * this binder. The binder's toString shows the method name and parameter types.
 */
package com.rensafen.scheduler.infrastructure.resource.helper;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.resource.api.ResourceBindingRuntimeException;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceBinder;

import java.lang.reflect.Method;

public class ReflectionBinder implements ResourceBinder
{
	private final Method method;
	
	public ReflectionBinder(Method newMethod)
	{
		this.method = newMethod;
	}
	
	public void bind(Object object, Object value)
	{
		try{ method.invoke(object, value); }
		catch(Exception ex) { throw new ResourceBindingRuntimeException(ex, object, value, this); }
	}

	public String toString()
	{
		try
		{
			StringBuffer sb = new StringBuffer("ReflectionBinder method:").append(method.getName());
			return CollectionUtil.arrayToString(sb, method.getParameterTypes(), "(", ")").toString();
		}
		catch(RuntimeException re) { return getClass().getName()+": "+re.getClass()+": "+re.getMessage()+" calling toString()"; }
	}
	
}
