/*
 * Creates objects from class names and fills their bean properties from a ParameterSet.
 * createObject loads the class, checks it against the required interface and instantiates it with
 * its no-argument constructor, then populateProperties looks up each parameter name among the
 * class's property descriptors and calls the matching setter. Every failure surfaces as a
 * ReflectionException carrying the class name.
 */
package com.rensafen.r2w.infrastructure.reflection;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReflectionFactory {
    
    public static Object createObject(Package defaultPackage, String className,
            Class requiredInterface, ParameterSet parameters)
            throws ReflectionException {
        // A name with no dot is a simple name in the default package, so "Foo" with package a.b
        // loads "a.b.Foo"; any dot means the name is used as given.
        if (className.indexOf(".") == -1) {
            return createObject(defaultPackage.getName() + "." + className,
                    requiredInterface, parameters);
        } else {
            return createObject(className, requiredInterface, parameters);
        }
    }

    public static Object createObject(String className,
            Class requiredInterface, ParameterSet parameters)
            throws ReflectionException {

        Class clazz;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            throw new ReflectionException(className, e);
        }
        
        // Checked before instantiation so no constructor of an unsuitable class runs.
        if (!requiredInterface.isAssignableFrom(clazz)) {
             throw new ReflectionException(className,
                 new NotAssignableException(requiredInterface.getName(),
                     className));
        }

        Object instance;
        try {
            // Class.newInstance needs an accessible no-argument constructor; its failures,
            // including exceptions from the constructor, become a ReflectionException.
            instance = clazz.newInstance();
        } catch (Exception e) {
            throw new ReflectionException(className, e);
        }
        
        populateProperties(instance, parameters);
        
        return instance;
    } // createObject()

    public static void populateProperties(Object instance,
            ParameterSet parameters) throws ReflectionException {
        
        // A null parameter set or null instance leaves the object untouched.
        if (parameters == null || instance == null)
            return;
        
        Iterator it = parameters.getNames();
        try {
            Map propertyDescriptorMap =
                getPropertyDescriptorMap(instance.getClass());
            while (it.hasNext()) {
                String name = (String) it.next();
                PropertyDescriptor propertyDescriptor =
                    (PropertyDescriptor) propertyDescriptorMap.get(name);
               
                // Names with no matching property are skipped unless the set marks them as
                // required.
                if (propertyDescriptor == null) {
                    if (parameters.propertyNotFound(name)) {
                        throw new PropertyNotFoundException(
                                instance.getClass().getName(), name);
                    }
                    continue;
                }
                // The setter receives the raw value; getWriteMethod returns null for a read-only
                // property, and the resulting NullPointerException ends up as a
                // ReflectionException.
                propertyDescriptor
                    .getWriteMethod()
                    .invoke(instance, new Object[] {parameters.getValue(name)});
            }
        } catch (InvocationTargetException ite) {
            // The setter's own exception is unwrapped so the cause is the real error rather than
            // the reflection wrapper.
            throw new ReflectionException(instance.getClass().getName(),
                    ite.getTargetException());
        } catch (Exception e) {
            throw new ReflectionException(instance.getClass().getName(),e);
        }
    } // populateProperties()

    private static Map getPropertyDescriptorMap(Class clazz)
            throws IntrospectionException {
        Map propertyMap = new HashMap();

        BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
        PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();

        if (properties == null)
            return propertyMap;

        for (int i = 0; i < properties.length; i++) {
            propertyMap.put(properties[i].getName(), properties[i]);
        }
        
        return propertyMap;
    } // getPropertyDescriptorMap()

} // ReflectionFactory
