package com.rensafen.scheduler.infrastructure.reflection;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Creates objects using reflection
 */
public class ReflectionFactory {

	public static Object createObject(final Package defaultPackage, final String className, final Class requiredInterface, final ParameterSet parameters)
			throws ReflectionException {
		// A name with no dot is taken to be in defaultPackage, so "Foo" becomes "<package>.Foo".
		if (className.indexOf(".") == -1) {
			return createObject(new StringBuffer(String.valueOf(defaultPackage.getName())).append(".").append(className).toString(), requiredInterface,
					parameters);
		} else {
			return createObject(className, requiredInterface, parameters);
		}
	}

	/**
	 * Creates a new object of the class specified:
	 * 
	 * @throws ReflectionException
	 * @param className the name of the class to create
	 * @param requiredInterface a required interface that the object to create must support or be
	 *            assignable to
	 * @param parameters a set of parameters that are to be assigned to the object as bean properties
	 * @return the newly created object
	 */
	public static Object createObject(final String className, final Class requiredInterface, final ParameterSet parameters)
			throws ReflectionException {
		Class clazz;
		try {
			clazz = Class.forName(className);
		} catch (Exception e) {
			throw new ReflectionException(className, e);
		}
		// Checked before instantiating, so a class of the wrong type is never constructed.
		if (!requiredInterface.isAssignableFrom(clazz)) {
			throw new ReflectionException(className, new NotAssignableException(requiredInterface.getName(), className));
		}
		Object instance;
		try {
			// Needs an accessible no-argument constructor.
			instance = clazz.newInstance();
		} catch (Exception e) {
			throw new ReflectionException(className, e);
		}
		populateProperties(instance, parameters);
		return instance;
	}

	/**
	 * Initializes JavaBean properties of an object using a set of parameters. Note that the object need not be
	 * created with createObject beforehand.
	 * 
	 * @throws ReflectionException
	 * @param instance the object whose properties must be populated
	 * @param parameters a set of parameters that are to be assigned to the object as bean properties. If parameters
	 *            is null, it is a noop.
	 */
	public static void populateProperties(final Object instance, final ParameterSet parameters) throws ReflectionException {
		if (parameters == null || instance == null) {
			return;
		}
		Iterator it = parameters.getNames();
		String name;
		Map propertyDescriptorMap;
		PropertyDescriptor propertyDescriptor;
		try {
			// Properties are found once per call through Introspector, which takes inherited
			// getters and setters into account.
			propertyDescriptorMap = getPropertyDescriptorMap(instance.getClass());
			while (it.hasNext()) {
				name = (String)it.next();
				propertyDescriptor = (PropertyDescriptor)propertyDescriptorMap.get(name);
				if (propertyDescriptor == null) {
					// Unknown names are skipped unless the parameter set reports them as required.
					if (parameters.propertyNotFound(name)) {
						throw new PropertyNotFoundException(instance.getClass().getName(), name);
					}
				} else {
					// A read-only property has no write method, so this throws
					// NullPointerException, which is wrapped below. A value of the wrong type
					// gives IllegalArgumentException.
					propertyDescriptor.getWriteMethod().invoke(instance, new Object[] { parameters.getValue(name) });
				}
			}
		} catch (InvocationTargetException ite) {
			// Unwraps the exception so the setter's own failure becomes the cause.
			throw new ReflectionException(instance.getClass().getName(), ite.getTargetException());
		} catch (Exception e) {
			throw new ReflectionException(instance.getClass().getName(), e);
		}
	}

	/**
	 * Gets a map of properties for a class.
	 * 
	 * @throws IntrospectionException
	 * @param clazz the class for which properties must be obtained
	 * @return a Map of properties (@see java.beans.BeanInfo#getPropertyDescriptors). Returns an empty map
	 *         if the object has no JavaBean properties.
	 */
	private static Map getPropertyDescriptorMap(final Class clazz) throws IntrospectionException {
		Map propertyMap = new HashMap();
		BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
		PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
		if (properties == null) {
			return propertyMap;
		}
		for (int i = 0; i < properties.length; ++i) {
			propertyMap.put(properties[i].getName(), properties[i]);
		}
		return propertyMap;
	}
}
