package com.rensafen.scheduler.infrastructure.text;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * This class provides the tools for converting 'normal' strings to a 'safe' strings
 * that can be used as unix identifiers (ie. a-z, A-Z, 0-9, _)
 */
public class SafeName {

	static final Versions VERSION_SafeName = Versions.register(SafeName.class,
			"(C) Copyright 2008-2015 Example Software B.V., Sampletown, Exampleland",
			"$Id: SafeName.java 80333 2015-01-01 21:40:00Z dev1 $");

	/**
	 * Convert a string to a 'safe' string that can be used as unix identifier
	 * (ie. a-z, A-Z, 0-9, _)
	 * <p>
	 * Example: 'abc' -> 'abc' : or any :-) 'foo.bar' -> 'foo_bar' : obvious :-)
	 * '\b\cZ' -> '__' : unprintables not allowed
	 * <p>
	 *
	 * @param string
	 *            The string to convert to a safe name
	 * @return The 'safe' string, or "null" for a null input
	 */
	static public String toSafeName(String string) {
		// Set only when a character is replaced, so an already safe input comes back as the same
		// String instance instead of a copy.
		boolean changed = false;
		if (string == null) {
			// The literal text "null" is returned, so a null input and the input "null" give the
			// same result.
			return "null";
		}
		char[] c = string.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Each char is tested on its own, so a surrogate pair becomes two underscores; "é"
			// becomes "_" and "foo.bar" becomes "foo_bar".
			if (c[i] < 'a' || c[i] > 'z') {
				if (c[i] < 'A' || c[i] > 'Z') {
					if (c[i] < '0' || c[i] > '9') {
						if (c[i] == '_') {
							// allowed
						} else {
							c[i] = '_';
							changed = true;
						}
					}
				}
			}
		}
		if (!changed) {
			return string;
		} else {
			return new String(c);
		}
	}

}
