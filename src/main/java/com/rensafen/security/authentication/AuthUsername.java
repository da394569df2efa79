package com.rensafen.security.authentication;

import java.util.regex.Pattern;

/**
 * Parses an authenticated username that may carry a domain
 * in the form Domain\User.
 */
class AuthUsername {
	// AuthUsername instance variables
	private String value;
	private String username;
	private String domain;
	// Statics
	final static String DELIMITER = new String ("\\");
	/**
	 * This constant is not used by parse, which quotes DELIMITER instead.
	 */
	final static String SPLIT_REGEX = new String ("/\\");
	
	/**
	 * AuthUsername constructor
	 * 
	 * This constructor effectively parses the provided username
	 * and sets the username and domain values for easy access.
	 * 
	 * @param value
	 */
	AuthUsername(String value) {
		this.value = value;
		parse();
	}
	
	private void parse() {
		// Split the username on the delimiter if we have one
		if (this.value != null) {
			if (this.value.contains(DELIMITER)) {
				// Limit 2 splits only at the first backslash, so "A\B\C" gives domain "A" and
				// username "B\C".
				String[] split = this.value.split(Pattern.quote(DELIMITER), 2);
				// A leading backslash yields an empty, non-null domain, so hasDomain is true.
				this.domain = split[0];
				this.username = split[1];
			}
			// No delimeter means we only have the username, no domain
			else {
				this.username = this.value;
			}
		}
		return;
	}
	
	boolean hasDomain() {
		if (this.domain != null)
			return true;
		
		return false;
	}
	
	/**
	 * Matches "local" ignoring case; false when no domain was given.
	 */
	boolean isLocalDomain() {		
		if (hasDomain())
			return this.domain.equalsIgnoreCase("local");
		
		return false;
	}
	
	String getValue() {
		return this.value;
	}
	
	String getUsername() {
		return this.username;
	}
	
	String getDomain() {
		return this.domain;
	}
	
}
