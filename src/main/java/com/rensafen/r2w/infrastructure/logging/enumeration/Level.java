package com.rensafen.r2w.infrastructure.logging.enumeration;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * This class implements a typesafe enumeration.
 * It defines the levels that may occur to log something.
 */
public final class Level implements Comparable, Serializable {

	/**
	 * The serialized form holds only the ordinal; name is transient and comes back through
	 * readResolve.
	 */
	private final static long serialVersionUID = 3491513470006471151L;

	/**
	 * Definition of FATAL (0).
	 */
	public final static Level FATAL = new Level(0, "FATAL");

	/**
	 * Definition of FATAL as an integer
	 */
	public final static int FATAL_INT = 0;

	/**
	 * Definition of ERROR (1).
	 */
	public final static Level ERROR = new Level(1, "ERROR");

	/**
	 * Definition of ERROR as an integer.
	 */
	public final static int ERROR_INT = 1;

	/**
	 * Definition of WARN (2).
	 */
	public final static Level WARN = new Level(2, "WARN");

	/**
	 * Definition of WARN as an integer.
	 */
	public final static int WARN_INT = 2;

	/**
	 * Definition of INFO (3).
	 */
	public final static Level INFO = new Level(3, "INFO");

	/**
	 * Definition of INFO as an integer.
	 */
	public final static int INFO_INT = 3;

	/**
	 * Definition of DEBUG (4).
	 */
	public final static Level DEBUG = new Level(4, "DEBUG");

	/**
	 * Definition of DEBUG as an integer.
	 */
	public final static int DEBUG_INT = 4;

	/**
	 * The objects defined in this enumeration are stored in the VALUES array.
	 */
	private final static Level values[] = { FATAL, ERROR, WARN, INFO, DEBUG };

	/**
	 * The identifier name assigned to each object is stored here.
	 */
	private final transient String name;

	/**
	 * Each object gets a unique ordinal number.
	 */
	private final int ordinal;

	/**
	 * This private constructor prevents any other class from
	 * instantiating.
	 */
	private Level(final int newOrdinal, final String newName) {
		// Ordinals must equal the index in the values array, since readResolve looks levels up by
		// ordinal.
		name = newName;
		ordinal = newOrdinal;
	}

	/**
	 * Return a clone of the listing in order of definition.
	 */
	public static Level[] values() {
		// A copy is returned so callers cannot replace entries in the shared array.
		final Level[] out = new Level[values.length];
		System.arraycopy(values, 0, out, 0, values.length);
		return (out);
	}

	/**
	 * Obtain an enumeration value by its name.
	 * 
	 * @param searchName
	 *            the name of the element to search for
	 * @return the Level element that corresponds to the name passed in
	 */
	public static Level valueOf(final String searchName) {
		// Matching ignores case, so "debug" and "DEBUG" both give DEBUG; an unknown name gives
		// null, and a null name gives null too.
		for (int i = 0; i < values.length; i++) {
			if (values[i].name.equalsIgnoreCase(searchName)) {
				return (values[i]);
			}
		}
		return (null);
	}

	/**
	 * Returns the name of this enumeration.
	 * 
	 * @return the name of this enumeration
	 */
	public String name() {
		return (name);
	}

	/**
	 * Returns the ordinal number of this enumeration.
	 * 
	 * @return the ordinal numver of this enumeration.
	 */
	public int ordinal() {
		return (ordinal);
	}

	/**
	 * Returns a string representation of the enumeration.
	 * 
	 * @return the String representation, or name, of the enumeration.
	 */
	public String toString() {
		return (name);
	}

	/**
	 * Returns a comparison value of this object with the object
	 * passed in.
	 * 
	 * @param compareValue
	 *            thevalue to compare to.
	 */
	public int compareTo(Object compareValue) {
		// Lower ordinal means more severe, so FATAL compares below DEBUG; for example
		// ERROR.compareTo(DEBUG) is 1 - 4 = -3.
		return (ordinal - ((Level) compareValue).ordinal);
	}

	/**
	 * This method is called after the deserialize method so that
	 * the current identity can be assured.
	 * 
	 * @return the object of the dereferenced object
	 * @throws java.io.ObjectStreamException
	 *             if something is wrong
	 */
	private Object readResolve() throws ObjectStreamException {
		// Returns the shared constant so identity comparison with == keeps working after
		// deserialization; an ordinal outside 0 to 4 throws ArrayIndexOutOfBoundsException before
		// the null check.
		final Level tmp = values[ordinal];
		if (tmp == null) {
			throw new InvalidObjectException("No Level enumeration for ordinal " + ordinal);
		}
		return (tmp);
	}
}
