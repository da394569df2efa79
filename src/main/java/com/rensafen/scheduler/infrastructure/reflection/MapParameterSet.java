/*
 * Adapts a Map to ParameterSet, with keys as parameter names and values as parameter values.
 */
package com.rensafen.scheduler.infrastructure.reflection;

import java.util.Iterator;
import java.util.Map;

/**
 * ParameterSet implementation based on a Map
 *
 */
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

	/**
	 * A missing name is an error only if the map holds a non-null value under "required." plus
	 * that name, for example "required.timeout".
	 */
	public boolean propertyNotFound(String name) {
		if (null != map.get(new StringBuffer("required.").append(name).toString())) {
			return true;
		}
		return false;
	}

}
