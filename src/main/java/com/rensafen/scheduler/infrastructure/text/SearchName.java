/*
 * Normalizes names to a fixed upper-case form so they can be compared for searching, both directly
 * through toSearchCase and as a reusable Mapping. Both go through the same two-step case
 * conversion.
 */
package com.rensafen.scheduler.infrastructure.text;

import com.rensafen.scheduler.infrastructure.collections.Mapping;
import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.Locale;

/**
 * This class provides the tools for generating an upper case String for
 * searching purposes.
 * 
 */
public class SearchName {

	static final Versions VERSION_SearchName = Versions.register(SearchName.class,
			"(C) Copyright 2008-2015 Example Software B.V., Sampletown, Exampleland",
			"$Id: SearchName.java 80823 2015-01-26 10:37:22Z dev2 $");
	
	/**
	 * A fixed locale keeps the result the same whatever the JVM default locale is, for example a
	 * Turkish default, which maps 'i' differently.
	 */
	private static final Locale CASECONVERSIONLOCALE = Locale.US;

	/**
	 * Mapping for converting names into searchnames
	 */
	public static final Mapping<String, String> MAPPING = new Mapping<String, String>(){
		@Override
		public String map(String o) {
			return SearchName.toSearchCase(o);
		}};
	
	
	/**
	 * Null passes through as null; for example "Foo.bar" becomes "FOO.BAR".
	 */
	public static String toSearchCase(String inputString) {
		if (inputString == null) {
			return null;
		} else {
			// Lower-casing first and then upper-casing makes text in any mix of cases end up in
			// the same form.
			String tempresult = inputString.toLowerCase(CASECONVERSIONLOCALE);
			return tempresult.toUpperCase(CASECONVERSIONLOCALE);
		}
	}
}
