package com.rensafen.scheduler.infrastructure.reflection;

import java.util.Iterator;

/**
 * A set of named parameters.  An iterator is provided to iterate through
 * all parameters in this set, as well as a direct accessor when the name
 * of the parameter is known.
 *
 */
public interface ParameterSet {

	/**
	 * Gets an iterator that supplies the names of the parameters.
	 *
	 * @return an Iterator of names as Strings.
	 */
	public Iterator getNames();

	/**
	 * Gets the value of a specified parameter.
	 *
	 * @param name the name of the parameter whose value is needed.
	 * @return the value of the parameter, or null if not found.
	 */
	public Object getValue(String name);

	/**
	 * Indicates whether a property that could not be found must be reported as an error.
	 *
	 * @param name the name of the parameter that could not be found.
	 * @return true if the missing property is an error, else false.
	 */
	public boolean propertyNotFound(String name);
}
