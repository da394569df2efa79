/*
 * Adapts a Map to ParameterSet: every key is offered as a property name, and a name counts as
 * required when "required." plus that name maps to a non-null value.
 */
package com.rensafen.r2w.infrastructure.reflection;

import java.util.Iterator;
import java.util.Map;

public class MapParameterSet implements ParameterSet {
    private Map map;
    
    public MapParameterSet(Map newMap) {
        map = newMap;
    }
    
    public Iterator getNames() {
        return map.keySet().iterator();
    }
    
    public Object getValue(String name) {
        return map.get(name);
    }
    
    public boolean propertyNotFound(String name) {
        return map.get("required." + name) != null;
    }
    
} // MapParameterSet
