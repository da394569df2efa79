/*
 * Splits a string on a regular expression, drops empty pieces, and by default sorts what remains.
 * The public overloads all funnel into one private method, which takes an optional comparator and
 * a sort flag.
 */
package com.rensafen.scheduler.infrastructure.text;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Splits strings into lists or arrays of non-empty parts, optionally sorted.
 * 
 */
public class StringLists {
	
	static final Versions VERSION_StringLists = Versions.register(StringLists.class,
			"(C) Copyright 2008-2015 Example Software B.V., Sampletown, Exampleland",
			"$Id: StringLists.java 82840 2015-06-03 06:13:34Z dev3 $");

	/**
	 * Sorts in natural order, because this delegates with sorting enabled.
	 */
	public static List<String> split(String s, String split) {
		return split(s, split, null);
	}

	/**
	 * Sorts with the comparator, or in natural order when it is null.
	 */
	public static String[] splitArray(String string, String split, Comparator<String> comparator) {
		return split(string, split, comparator).toArray(new String[0]);
	}

	public static List<String> split(String s, String split, Comparator<String> comparator) {
		return split(s, split, comparator, true);
	}

	public static List<String> split(String s, String split, boolean sort) {
		return split(s, split, null, sort);
	}

	/**
	 * The separator is a regex, so "." must be escaped. For example "b,,a" split on "," gives
	 * ["a", "b"].
	 */
	private static List<String> split(String s, String split, Comparator<String> comparator, boolean sort) {
		// A null input yields the shared immutable empty list, so callers must not add to it.
		if (s == null) return Collections.EMPTY_LIST;
		String[] values = s.split(split);
		List<String> l = new ArrayList<String>(values.length);
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null && values[i].length() > 0) { // filter out empty values
				l.add(values[i]);
			}
		}
		if(!sort) return l;
		if(comparator!=null)
			Collections.sort(l, comparator);
		else
			Collections.sort(l);
		return l;
	}

	/**
	 * Also sorts in natural order, like the two-argument split.
	 */
	public static String[] splitArray(String string, String split) {
		return split(string, split).toArray(new String[0]);
	}

	public static String[] splitArray(String string, String split, boolean sort) {
		return split(string, split, sort).toArray(new String[0]);
	}


}
