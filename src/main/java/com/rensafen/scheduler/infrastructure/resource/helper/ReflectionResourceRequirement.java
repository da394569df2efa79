/*
 * Describes one injection point taken from a method: the name is the method name without the
 * injection prefix, the type is the first parameter type, and the requirement is always required.
 * Example: prefix "inject" and injectDataSource(DataSource) give the name "DataSource".
 */
package com.rensafen.scheduler.infrastructure.resource.helper;

import com.rensafen.scheduler.infrastructure.resource.spi.ResourceBinder;
import com.rensafen.scheduler.infrastructure.resource.spi.ResourceRequirement;

import java.lang.reflect.Method;

public final class ReflectionResourceRequirement implements ResourceRequirement
{
	private final ResourceBinder binder;
	private final String name;
	private final Class type;
	
	public ReflectionResourceRequirement(Method method, String injectionPrefix)
	{
		binder = new ReflectionBinder(method);
		// Only the prefix length is used, so the method name is expected to start with the prefix,
		// as ReflectionDiscoverer checks.
		name = method.getName().substring(injectionPrefix.length());
		type = method.getParameterTypes()[0];
	}
	
	public String getName()
	{
		return name;
	}
	public Class getResourceType()
	{
		return type;
	}
	public boolean isRequired()
	{
		return true;
	}
	public ResourceBinder getBinder()
	{
		return binder;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		String className = getClass().getName();
		sb.append(className.substring(className.lastIndexOf(".")+1));
		sb.append(": ");
		sb.append(name);
		sb.append("<");
		sb.append(type);
		sb.append("> ");
		sb.append(binder);
		return sb.toString();
	}
	
}
