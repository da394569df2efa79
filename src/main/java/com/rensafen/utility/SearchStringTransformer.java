/*
 * Converts search strings that use * and ? wildcards into the form each backend expects: SQL LIKE
 * patterns, LDAP input with the wildcards removed, or input left unchanged. A null string throws
 * NullPointerException in the first two methods.
 */
package com.rensafen.utility;

public class SearchStringTransformer {

	private static final String multipleCharsGeneric = "%";
	private static final String singleCharGeneric = "_";
	
	/**
	 * These are regex patterns for replaceAll, so * and ? are escaped; for example, a*b?c becomes
	 * a%b_c.
	 */
	private static final String multipleChars = "\\*";
	private static final String singleChar = "\\?";
	
	private static final String nothing = "";

	private SearchStringTransformer() {}
	
	public static String transformWildcardsForDB(final String searchstring) {
		StringBuffer output = new StringBuffer(searchstring.length());
		output
			.append(searchstring.replaceAll(multipleChars, multipleCharsGeneric).replaceAll(singleChar, singleCharGeneric));
		
		return output.toString();
	}
	
	public static String transformWildcardsForSpringLDAP(final String searchstring) {
		StringBuffer output = new StringBuffer(searchstring.length());
		output
			.append(searchstring.replaceAll(multipleChars, nothing).replaceAll(singleChar, nothing));
		
		return output.toString();
	}
	
	public static String transformWildcardsForLDAP(final String searchstring) {
		// wildcards are passed through unchanged
		return searchstring;
	}
}
