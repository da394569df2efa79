/*
 * Named values that ReflectionFactory copies into the bean properties of a new object.
 */
package com.rensafen.r2w.infrastructure.reflection;

import java.util.Iterator;

public interface ParameterSet {
    Iterator getNames();
    
    Object getValue(String name);

    boolean propertyNotFound(String name);
} // ParameterSet
