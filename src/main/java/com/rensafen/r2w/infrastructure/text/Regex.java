package com.rensafen.r2w.infrastructure.text;

import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public final class Regex {

	private Regex() {
	}

	/**
	 * @return a pattern that matches str literally
	 */
	public static String escape(final String str) {
		// Pattern.quote wraps the text in \Q and \E, handling any \E inside it.
		return Pattern.quote(str);
	}
}
