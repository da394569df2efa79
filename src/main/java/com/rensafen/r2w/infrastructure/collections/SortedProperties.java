/*
 * A Properties subclass whose key views come back in ascending natural order, by copying the
 * underlying key set into a TreeSet on each call.
 */
package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class SortedProperties extends Properties {
	static final Versions VERSION_SortedProperties = Versions.register(SortedProperties.class,
			"(C) Copyright 2015 Example Software B.V., Sampletown, The Netherlands",
			"$Id: SortedProperties.java 84024 2015-08-26 07:26:56Z bjones $");

	// The keys are always returned in sorted order.
	@Override
	public synchronized Enumeration<Object> keys() {
		// A new TreeSet is built on each call, so this is a sorted snapshot. Keys that are not
		// mutually Comparable make the TreeSet throw ClassCastException.
		return Collections.enumeration(new TreeSet<>(super.keySet()));
	}

	@Override
	public synchronized Enumeration<?> propertyNames() {
		return Collections.enumeration(new TreeSet<>(super.keySet()));
	}

	@Override
	public synchronized Set<Object> keySet() {
		// The returned set is a copy, so removing from it leaves the properties unchanged.
		return new TreeSet<>(super.keySet());
	}

}
