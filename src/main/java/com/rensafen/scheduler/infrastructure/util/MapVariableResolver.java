package com.rensafen.scheduler.infrastructure.util;

import java.util.Map;

/**
 * Resolves variables from a map; a name the map lacks resolves to null.
 */
public class MapVariableResolver implements VariableResolver {

	/**
	 * The map is stored as given, so later changes to it are seen by valueOf.
	 */
	private final Map map;

	public MapVariableResolver(final Map newMap) {
		map = newMap;
	}

	public Object valueOf(final String name) {
		return map.get(name);
	}
}
